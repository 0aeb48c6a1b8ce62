/*
 * Hosts the examination screen in Compose. It reads the preview flag from its key, builds the view
 * model factory from the app component, and feeds the view model's state flows and actions into
 * ExaminationScreen. Pump events from the view model trigger a one-second vibration. In preview
 * mode, recording starts as soon as the view is created and back presses are ignored; otherwise a
 * back press opens the close-examination dialog.
 */
package dradero.examination

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.os.Vibrator
import android.os.VibratorManager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import android.os.VibrationEffect
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.base.BaseFragment
import ktg.KtgDialogsType
import app.injection.AppComponent
import app.ui.base.BackPressedHandler
import ru.lordavel.lanrovex.App
import app.ui.collectLifecycleFlow
import app.ui.createComposeView

class ExaminationFragment : BaseFragment(), BackPressedHandler {

    /**
     * This is assigned in onCreate, and the viewModels delegate reads it lazily, so viewModel must
     * not be touched before onCreate has run.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    internal val viewModel by viewModels<ExaminationViewModel> { viewModelFactory }
    private var isPreview = false

    /**
     * This is lazy because requireContext only works once the fragment is attached.
     */
    internal val examinationArgs = lazy { getBottomSheetBackstack(requireContext()) }

    /**
     * From API 31 (S), the vibrator comes from VibratorManager; older versions get it directly
     * from VIBRATOR_SERVICE.
     */
    private val vibrator: Vibrator by lazy {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            (this.requireContext().getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager).defaultVibrator
        } else {
            this.requireContext().getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The key must be a DradeRoExaminationKey; any other key makes this cast throw and the
        // fragment fails to create.
        val args = getKey<DradeRoExaminationKey>()
        // testMeasurement selects preview mode, which later starts recording automatically and
        // disables the close dialog on back press.
        isPreview = args.testMeasurement
        val ac = App.instance.appComponent as AppComponent
        viewModelFactory = ac.createPluginRegistry()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(this, requireContext())
        view.setContent {
            // Each collectAsState recomposes the screen when its flow emits a new value.
            val heartRate by viewModel.heartRateFlow.collectAsState()
            val movement by viewModel.movementFlow.collectAsState()
            val examinationState by viewModel.examinationState.collectAsState()
            val elapsedSeconds by viewModel.elapsedSeconds.collectAsState()
            val dataPoints by viewModel.dataPoints.collectAsState()
            val signalFlow by viewModel.signalFlow.collectAsState()
            val saveSucceeded by viewModel.saveSucceeded.collectAsState()
            val historyFlow by viewModel.historyFlow.collectAsState()
            val recommendationState by viewModel.recommendationState.collectAsState()
            // A missing patient or duration falls back to an empty name and a recommended time of
            // 0.
            ExaminationScreen(
                closeScreen = ::closeScreen,
                finishRecord = viewModel::finish,
                onStartRecord = viewModel::startRecording,
                onFinishClick = FinishClickAction(viewModel),
                onCloseClick = BackPressedAction(requireActivity()),
                onGoForward = GoForwardAction(this),
                onBabyPump = PumpAction(viewModel),
                onRetrySendingClick = RetrySendAction(viewModel),
                fhr = heartRate,
                toco = movement,
                pumps = dataPoints,
                ktgDialogsState = recommendationState,
                onChangeKtgDialogState = ChangeDialogStateAction(viewModel),
                patientName = historyFlow.patient?.firstName ?: "",
                recommendedTime = historyFlow.diseaseDurationInWeeks ?: 0,
                time = elapsedSeconds,
                state = examinationState,
                result = signalFlow,
                canStop = saveSucceeded,
                isTest = isPreview,
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Each pump event vibrates for 1000 ms. The VibrationEffect overload is used only from API
        // 31, and any exception from the vibrator is swallowed so that collection continues.
        collectLifecycleFlow(viewModel.pumpChannel) {
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                    vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    vibrator.vibrate(1000)
                }
            } catch (e: Throwable) {
            }
        }
        // The flag is set before the check, so a preview session is marked as having its
        // recommended time recorded and starts recording immediately.
        viewModel.recommendedTimeRecorded = isPreview
        if (viewModel.recommendedTimeRecorded) {
            viewModel.startRecording()
        }
    }

    override fun onBackPressed() {
        if (!isPreview) viewModel.recommendationState.value = KtgDialogsType.CLOSE_EXAMINATION
    }

    private fun closeScreen() {
        viewModel.dataSource.reset()
        examinationArgs.value.jumpToRoot()
    }

    companion object {
        const val DEFAULT_INDEX = 0
    }
}
