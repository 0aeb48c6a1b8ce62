/*
 * Holds a recording session's state as plain fields: the recording flag and Bluetooth device,
 * timer and sample flows, an event flow, finished and uploading flags, and a cache subdirectory
 * created on first access.
 */
package ktg

import android.bluetooth.BluetoothDevice
import android.content.Context
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import java.io.File
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerData

class KtgRecorder(val context: Context) {
    var recording: Boolean = false
    var bluetoothDevice: BluetoothDevice? = null
    val ktgState = MutableStateFlow(KtgTimerData())
    val uploadState = MutableStateFlow(KtgData())
    val recordTag = "record"
    val ktgDir by lazy { File(context.cacheDir, "ktg").also { it.mkdirs() } }

    val eventChannel = MutableSharedFlow<Any>()
    val finished = MutableStateFlow(false)
    val uploading = MutableStateFlow(false)

}
