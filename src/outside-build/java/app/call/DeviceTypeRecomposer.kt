/*
 * Takes the bottom sheet's result bundle and stores the chosen AudioOutputType in the fragment's
 * selectedAudioRoute.
 */
package app.call

import android.os.Bundle
import com.google.android.gms.internal.measurement.s4_2
import app.call.AudioOutputType
import app.call.CallFragment

/**
 * Обработчик результата выбора аудио-устройства из BottomSheet.
 * Обновляет выбранное устройство и сбрасывает результат по [AudioOutputBottomSheet.REQUEST_KEY].
 */
internal class AudioOutputResultListener(
    private val fragment: CallFragment,
) : (String, Bundle) -> Unit {
    override fun invoke(
        requestKey: String,
        bundle: Bundle,
    ) {
        // A missing result name falls back to SPEAKERPHONE; an unknown name makes valueOf throw.
        val type =
            bundle.getString(AudioOutputBottomSheet.KEY_RESULT_TYPE)?.let {
                AudioOutputType.valueOf(it)
            } ?: AudioOutputType.SPEAKERPHONE
        fragment.selectedAudioRoute.value = type
        s4_2.k(fragment, AudioOutputBottomSheet.REQUEST_KEY)
        s4_2.l(fragment, AudioOutputBottomSheet.REQUEST_KEY)
    }
}
