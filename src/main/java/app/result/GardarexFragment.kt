/*
 * Shows the gardarex result from the shared monitoring repository on a Compose screen and sends
 * the screen's actions to the bottom sheet backstack. onCreate gets the repository before
 * onCreateView reads it. The composition reads the result only once. A back-press callback, added
 * on resume and tied to the view lifecycle, raises a flag that the screen gets as a state value.
 * One action clears that flag, one resets the stored result to "empty" after going back, and one
 * clears the repository before closing the backstack.
 */
package app.result

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import app.navigation.fragments.getBottomSheetBackstack
import monitoring.detail.MonitoringDetailKey
import app.monitoring.MonitoringRepository
import app.ui.base.BaseFragment
import app.ui.createComposeView
import ru.lordavel.lanrovex.App

/**
 * Fragment showing the gardarex result screen
 */
class GardarexFragment : BaseFragment() {
    lateinit var monitoringRepository: MonitoringRepository

    /**
     * Lazy, so the backstack is looked up on first use, after the fragment has a context; before
     * that, requireContext would throw.
     */
    private val backstack by lazy { getBottomSheetBackstack(requireContext()) }

    /**
     * Compose state, so changing it from the back-press callback recomposes the screen with the
     * new value.
     */
    private val isDialogShown = mutableStateOf(false)

    // Back press shows the dialog instead of leaving the screen
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            // Extra back presses while the flag is already set do nothing; the callback stays
            // enabled, so back never leaves this screen.
            if (!isDialogShown.value) {
                isDialogShown.value = true
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must run before onCreateView, since the composition reads this lateinit field.
        monitoringRepository = App.instance.appComponent.monitoringRepository()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = createComposeView(requireContext())
        view.setContent {

            // Read once for this composition. Later changes to gardarexResult are not shown.
            val gardarexResult = remember {
                monitoringRepository.gardarexResult.value
            }

            AlvoMexScreen(
                requireActivity()::onBackPressed,
                gardarexResult,
                {
                    backstack.goBack()
                    // Runs after goBack, so the stored result is reset only once navigation has
                    // been asked for.
                    monitoringRepository.gardarexResult.value = "empty"
                },
                {
                    monitoringRepository.clear()
                    backstack.close()
                },
                { isDialogShown.value = false },
                isDialogShown.value,
                { backstack.push(MonitoringDetailKey(0)) },
            )
        }
        return view
    }

    override fun onResume() {
        super.onResume()
        // Tied to viewLifecycleOwner, so the dispatcher drops the callback when the view is
        // destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, backPressedCallback)
    }
}
