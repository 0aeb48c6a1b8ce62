/*
 * Hosts the duty specialization screen as a Compose view inside a fragment. The view model comes
 * from the app component's factory, and the UI collects its viewState and queues flows. One-shot
 * effects are shown as snackbars. onViewCreated hands the bottom-sheet backstack to the view model
 * and restarts the queue fetch, so clicks can push screens and the list reloads each time the view
 * is rebuilt.
 */
package lanlenor

import android.os.Bundle
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.runtime.collectAsState
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import com.google.android.material.snackbar.Snackbar
import ru.lordavel.lanrovex.R
import app.injection.AppComponent2
import app.navigation.fragments.AnalyticsConstants
import app.ui.collectLifecycleFlow
import app.ui.createComposeView
import app.base.BaseDutyFragment
import kotlinx.coroutines.launch
import ru.lordavel.lanrovex.App
import navigation.getNavigatorBackstack

class LanleNorFragment : BaseDutyFragment(0) {

  lateinit var viewModelFactory: ViewModelProvider.Factory
  /**
   * The delegate resolves on first access, so viewModelFactory, set in onCreate, must be assigned
   * before anything touches viewModel.
   */
  private val viewModel by viewModels<LanleNorInfoViewModel> { viewModelFactory }
  private val bottomSheetBackstack by lazy {
    AnalyticsConstants.getBottomSheetBackstack(requireContext())
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    viewModelFactory = App.instance.appComponent.viewModelFactory()
  }

  override fun onCreateView(
    inflater: LayoutInflater,
    container: ViewGroup?,
    savedInstanceState: Bundle?
  ): View? {
    val view = createComposeView(requireContext())

    // This is read once when the view is built, so later backstack changes do not update
    // isEnabled.
    val hasMultipleEntries = AnalyticsConstants.hasMultipleEntries(bottomSheetBackstack)
    view.setContent {
      val observeViewState = viewModel.viewState.collectAsState().value
      val observeSpecializations = viewModel.queues.collectAsState().value

      LanleNorInfoScreen(
        list = observeSpecializations,
        onBackClick = OnBackPressedAction(requireActivity()),
        onCloseClick = JumpToRootAction(bottomSheetBackstack),
        onSpecializationItemClick = SpecializationClickHandler(viewModel),
        viewState = observeViewState,
        isEnabled = hasMultipleEntries
      )
    }

    return view
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    // Each effect message becomes a long snackbar, and its text is enlarged to 16sp when the text
    // view is found.
    collectLifecycleFlow(viewModel.effects) { message ->
      Snackbar
        .make(view, message, Snackbar.LENGTH_LONG)
        .apply {
          this.view.findViewById<TextView>(R.id.snackbar_text)
            ?.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f)
        }
        .show()
    }
    getKey<LanleNorInfoKey>()
    getNavigatorBackstack()
    // This must be set before any tap, because SpecializationClickHandler pushes onto this
    // backstack through the view model.
    viewModel.bottomSheetBackstack = bottomSheetBackstack
    // The fetch runs in viewModelScope and outlives the view, so the previous job is cancelled
    // first to keep one fetch at a time.
    viewModel.fetchJob?.cancel()
    viewModel.fetchJob = viewModel.viewModelScope.launch {
      FetchDutyQueuesCoroutine(viewModel).invokeSuspend()
    }
  }
}
