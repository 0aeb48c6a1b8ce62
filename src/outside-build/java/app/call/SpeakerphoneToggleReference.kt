/*
 * Switches the audio output. With two or fewer routes it selects another route directly. With
 * more, it shows a bottom sheet of route names, and audioOutputResultListener handles the choice.
 */
package app.call

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResultListener

internal val speakerphoneToggleReference: VideoRoomFragment.() -> Unit = {
    val fragmentManager = requireActivity().supportFragmentManager
    if (fragmentManager.findFragmentByTag(AudioOutputBottomSheet.REQUEST_KEY) == null) {
        val availableAudioDevices = audioRoutes.value
        if (availableAudioDevices.size <= 2) {
            // Если всего 2 устройства вывода → переключаем напрямую
            val currentRoute = selectedAudioRoute.value
            // For example, routes [A, B] with A selected give B. A single route equal to the
            // current one gives null, so the route stays as is.
            val newRoute = availableAudioDevices.firstOrNull { it != currentRoute }
            if (newRoute != null) {
                selectedAudioRoute.value = newRoute
            }
        } else {
            // Если устройств > 2 → показываем BottomSheet для выбора
            setFragmentResultListener(AudioOutputBottomSheet.REQUEST_KEY, audioOutputResultListener)
            val sheet = AudioOutputBottomSheet()
            val names = availableAudioDevices.map { it.name }.toTypedArray()
            sheet.arguments = bundleOf("KEY_ARG_TYPES" to names)
            sheet.show(fragmentManager, AudioOutputBottomSheet.REQUEST_KEY)
        }
    }
}
