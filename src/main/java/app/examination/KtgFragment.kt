/*
 * Hosts the Compose screen for a recording examination and connects it to a view model, a recorder
 * data source and the current task. onCreate gets the factory from the app component and sets the
 * data source and repository on the view model, because onCreateView and onViewCreated read both.
 * The composable collects four state flows, reads the task as a questionnaire and passes action
 * objects and values to ExaminationScreen. onViewCreated reacts to the finished and uploading
 * flows and starts KtgService, which stopKtgService later signals to stop.
 */
package app.examination

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.injection.AppComponent2
import app.navigation.fragments.AnalyticsConstants
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import ktg.KtgCommand
import ktg.KtgDialogsType
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse
import ru.lordavel.lanrovex.ui.ktg.extra.KtgService
import app.ui.base.BaseFragment

class KtgFragment : BaseFragment() {

    companion object {
        /**
         * Fallback passed to the screen when the questionnaire has no disease duration.
         */
        private const val DEFAULT_INT = 0
    }

    lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Resolved on the first read of router, so it needs an attached context, since requireContext
     * throws otherwise.
     */
    private val lazyContext by lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }

    val router get() = lazyContext

    internal val viewModel: KtgExaminationViewModel by viewModels { viewModelFactory }

    fun getViewModel() = viewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val daggerAppComponent = App.instance.appComponent as AppComponent2
        // Must be set before viewModel is first read on the next line, because the viewModels
        // delegate builds the instance lazily with this factory.
        viewModelFactory = daggerAppComponent.createPluginRegistry()
        // The view model reads the recorder and the task through these shared objects.
        viewModel.ktgDataSource = daggerAppComponent.ktgDataSourceProvider.get()
        viewModel.monitoringRepository = daggerAppComponent.monitoringRepositoryProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val composeView = createComposeView(this@KtgFragment, requireContext())

        composeView.setContent {
            val ktgTimer by viewModel.ktgDataSource.ktgState.collectAsState()
            val ktgData by viewModel.ktgDataSource.uploadState.collectAsState()
            val uploadAudioState by viewModel.uiState.collectAsState()
            val recordingPhase by viewModel.recordingPhase.collectAsState()
            // Read once per composition instead of collected, so a task change alone does not
            // recompose; the cast throws if the value is another type.
            val questionnaire = viewModel.monitoringRepository
                .taskState.value as TaskQuestionnaireResponse


            // The remembered actions keep one instance across recompositions, while the back,
            // forward and send actions are recreated each time; the name falls back to "" and the
            // duration to 0.
            ExaminationScreen(
                remember { ResetSessionAction(this@KtgFragment) },
                BackPressAction(requireActivity()),
                remember { StartRecordAction(this@KtgFragment) },
                GoForwardAction(this@KtgFragment),
                remember { StopRecordAction(this@KtgFragment) },
                remember { FinishRecordAction(this@KtgFragment) },
                remember { PumpAction(this@KtgFragment) },
                ktgData,
                ktgTimer,
                uploadAudioState,
                SendAudioFileAction(viewModel),
                recordingPhase,
                viewModel::setRecordingPhase,
                questionnaire.patient?.firstName ?: "",
                questionnaire.diseaseDurationInWeeks ?: DEFAULT_INT
            )
        }
        return composeView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only a true emission triggers the upload; false is ignored.
        collectLifecycleFlow(viewModel.ktgDataSource.finished) { isFinished ->
            if (isFinished) {
                viewModel.sendAudioFile()
            }
        }

        collectLifecycleFlow(viewModel.ktgDataSource.uploading) { isUploading ->
            if (isUploading) {
                viewModel.setRecordingPhase(KtgDialogsType.RECOMMENDED_TIME_RECORDED)
            }
        }
        // Any exception from starting the service is swallowed, so view setup still completes.
        runCatching {
            val intent = Intent(requireActivity(), KtgService::class.java)
            requireContext().applicationContext.startService(intent)
        }
    }

    fun closeExamination() {
        // The phase changes before STOP_RECORD is sent, so the UI shows the closing state first.
        viewModel.recordingPhase.value = KtgDialogsType.CLOSE_EXAMINATION
        viewModel.sendCommand(KtgCommand.STOP_RECORD)
    }

    fun stopKtgService() {
        runCatching {
            val intent = Intent(requireActivity(), KtgService::class.java)
            // The same service intent, marked with this extra, asks the running service to stop.
            intent.putExtra("stop_ktg_service", true)
            requireContext().applicationContext.startService(intent)
        }
    }
}
