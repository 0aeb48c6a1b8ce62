/*
 * Reports the tapped audio output under REQUEST_KEY as its enum name in a bundle keyed
 * KEY_RESULT_TYPE, the form AudioOutputResultListener turns back into a type with valueOf.
 */
package app.call

import androidx.core.os.bundleOf
import com.google.android.gms.internal.measurement.s4_2
import app.call.AudioOutputType

/**
 * Отправляет результат выбора аудио-устройства по [AudioOutputBottomSheet.REQUEST_KEY].
 * Закрывает BottomSheet после выбора.
 */
internal class DeviceTypeResultSender(
    private val fragment: AudioOutputBottomSheet,
) : (AudioOutputType) -> Unit {
    override fun invoke(type: AudioOutputType) {
        s4_2.y(
            fragment,
            AudioOutputBottomSheet.REQUEST_KEY,
            bundleOf(AudioOutputBottomSheet.KEY_RESULT_TYPE to type.name),
        )
        fragment.d0()
    }
}
