/*
 * Runs the KTG examination end to end in Robolectric with a MonitoringHost backend. An intent
 * opens a monitoring task and the examination sheet is pushed over it. The KTG service the screen
 * asked for is then built by hand and fed a fake Bluetooth monitor. Frames passed to its GATT
 * callback grow the recorder's mp3 file. Finishing makes the screen upload that file, and the test
 * checks the upload three ways: the view model's state, the backend's recorded calls and the file
 * folder listing.
 */
package app.examination

import android.bluetooth.BluetoothGatt
import android.bluetooth.BluetoothGattCharacteristic
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothProfile
import android.content.Intent
import app.injection.AppComponent2
import app.monitoring.MonitoringHost
import app.monitoring.questionnaire.TaskQuestionnaireFragment
import app.ui.ChatViewState
import java.io.File
import ktg.KtgCommand
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowBluetoothGatt
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.ktg.extra.KtgService
import ru.lordavel.lanrovex.ui.ktg.extra.KtgTimerState

/**
 * J46: the monitor's audio is recorded while the KTG runs; once the recording is finished, the
 * examination screen uploads it for the task's monitoring; the stored audio's id becomes the task's
 * sound value.
 */
@RunWith(RobolectricTestRunner::class)
class KtgAudioUploadTest {

    @Test
    fun recordedAudioIsUploadedForTheMonitoring() {
        val controller = host.openApp()
        val activity = controller.get()
        controller.newIntent(Intent().putExtra("MonitoringIdKey", "m2").putExtra("MonitoringTaskIdKey", "t7"))
        host.idle()
        val overview = host.find<TaskQuestionnaireFragment>(activity)!!
        // Waits until the task's questionnaire shows content, so the examination sheet opens over
        // a loaded task.
        host.await("the task") { overview.getViewModel().uiState.value == ChatViewState.Content }

        activity.bottomSheetBackstack.goTo(KtgExaminationKey(0))
        host.idle()
        val screen = host.find<KtgFragment>(activity)!!
        val viewModel = screen.getViewModel()
        // The screen started the KTG service (the test runs it as Android would); the monitor connects.
        val app = RuntimeEnvironment.getApplication()
        // Robolectric records started services instead of running them. The sequence drains that
        // record until the KTG service's intent turns up, skipping any other services; if none
        // turns up, first() throws once the record returns null.
        val started = generateSequence { shadowOf(app).nextStartedService }.first { it.component?.className == KtgService::class.java.name }
        // Building the service from that very intent, through create and then startCommand, gives
        // the test the running instance whose gattCallback it drives below.
        val service = Robolectric.buildService(KtgService::class.java, started).create().startCommand(0, 1).get()
        val monitor = ShadowBluetoothGatt.newInstance(app.getSystemService(BluetoothManager::class.java)!!.adapter.getRemoteDevice("00:11:22:33:44:66"))
        service.gattCallback.onConnectionStateChange(monitor, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED)
        viewModel.sendCommand(KtgCommand.START_RECORD)
        host.await("the recording") { service.getKtgDataSource().ktgState.value.state == KtgTimerState.Recording }

        // The monitor's frames: two 200-sample audio frames and a reading (heart rate 140); the
        // pipeline parses a frame once more than 107 bytes wait behind it.
        val audio = ByteArray(107).also { it[0] = 0x55; it[1] = 0xAA.toByte(); it[2] = 8 }
        val reading = byteArrayOf(0x55, 0xAA.toByte(), 1, 140.toByte(), 0, 10, 0, 0, 1, 0)
        val notify = BluetoothGattCharacteristic(KtgService.uuidOf(0xFFF1), BluetoothGattCharacteristic.PROPERTY_NOTIFY, 0)
        // The order is audio, reading, audio, then a 108-byte filler. The filler puts more than
        // 107 bytes behind the last audio frame, so by the rule above that frame is parsed too.
        for (frame in listOf(audio, reading, audio, ByteArray(108))) {
            notify.value = frame
            service.gattCallback.onCharacteristicChanged(monitor, notify)
        }
        val recorder = (App.instance.appComponent as AppComponent2).ktgDataSourceProvider.get()
        val recording = File(recorder.ktgDir, "${recorder.recordTag}.mp3")
        // Polls until the mp3 has reached 800 bytes, the size the folder listing must report
        // later, and the monitoring repository has cached items.
        host.await("the audio recorded") { recording.length() == 800L && viewModel.monitoringRepository.cachedItems.isNotEmpty() }

        // "Finish" closes the recording and the screen uploads it.
        FinishRecordAction(screen)()
        host.await("the upload") { viewModel.uiState.value.viewState != ChatViewState.Loading && viewModel.uiState.value.showDialog }
        assertEquals(ChatViewState.Success, viewModel.uiState.value.viewState)
        assertEquals(1f, viewModel.uiState.value.progress)
        // Exactly one ktg.audio call must reach the backend, and it carries only the monitoring id
        // taken from the intent.
        assertEquals(listOf("ktg.audio" to mapOf("monitoringId" to "m2")), host.backend.recorded().filter { it.first == "ktg.audio" })
        val stored = viewModel.monitoringRepository.lastTaskId!!
        val folder = host.get("/api/v1/file/folder/ktg")
        // The stored file's id, read from lastTaskId, and its 800-byte size must both appear in
        // the folder's JSON. The listing itself is the failure message.
        assertEquals(folder, true, folder.contains("\"id\":\"$stored\"") && folder.contains("\"size\":800"))
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
