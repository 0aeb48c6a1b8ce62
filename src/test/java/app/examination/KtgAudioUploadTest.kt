package app.examination

import android.content.Intent
import app.injection.AppComponent2
import app.monitoring.MonitoringHost
import app.monitoring.questionnaire.TaskQuestionnaireFragment
import app.ui.ChatViewState
import java.io.File
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ru.lordavel.lanrovex.App

/**
 * J46: once a KTG recording is finished, the examination screen uploads its audio for the task's
 * monitoring; the stored audio's id becomes the task's sound value.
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
        host.await("the task") { overview.getViewModel().uiState.value == ChatViewState.Content }

        activity.bottomSheetBackstack.goTo(KtgExaminationKey(0))
        host.idle()
        val viewModel = host.find<KtgFragment>(activity)!!.getViewModel()
        // What the recorder leaves when the recording is finished.
        val recorder = (App.instance.appComponent as AppComponent2).ktgDataSourceProvider.get()
        File(recorder.ktgDir, "${recorder.recordTag}.mp3").writeBytes(ByteArray(3000) { it.toByte() })

        viewModel.sendAudioFile()
        host.await("the upload") { viewModel.uiState.value.viewState != ChatViewState.Loading && viewModel.uiState.value.showDialog }
        assertEquals(ChatViewState.Success, viewModel.uiState.value.viewState)
        assertEquals(1f, viewModel.uiState.value.progress)
        assertEquals(listOf("ktg.audio" to mapOf("monitoringId" to "m2")), host.backend.recorded().filter { it.first == "ktg.audio" })
        val stored = viewModel.monitoringRepository.lastTaskId!!
        val folder = host.get("/api/v1/file/folder/ktg")
        assertEquals(folder, true, folder.contains("\"id\":\"$stored\"") && folder.contains("\"size\":3000"))
    }

    companion object {
        private val host = MonitoringHost()

        @BeforeClass @JvmStatic fun start() = host.start()
        @AfterClass @JvmStatic fun stop() = host.stop()
    }
}
