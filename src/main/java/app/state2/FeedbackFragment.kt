/*
 * Shows the feedback screen as a Compose view. Its inputs are collected from the view model's
 * state flows, and its callbacks are small handler objects that wrap the view model or the
 * navigation. In onCreate, the view model factory is taken from the app component, before the
 * viewModels delegate first needs it. onViewCreated then passes the screen key, the bottom-sheet
 * backstack and a FlowHolder service to the view model, and starts loading the consultation.
 */
package app.state2

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.lifecycle.ViewModelProvider
import androidx.fragment.app.viewModels
import app.injection.AppComponent2
import app.navigation.fragments.AnalyticsConstants
import app.ui.createComposeView
import app.base.BaseDutyFragment
import com.zhuinden.simplestackextensions.fragmentsktx.backstack
import ru.lordavel.lanrovex.App

class FeedbackFragment : BaseDutyFragment(0) {

  /**
   * Resolved lazily because requireContext only works once the fragment is attached. The same
   * instance is shared by the composed content and by onViewCreated.
   */
  private val backstackLazy = lazy { AnalyticsConstants.getBottomSheetBackstack(requireContext()) }

  lateinit var viewModelFactory: ViewModelProvider.Factory

  val viewModel: FeedbackViewModel by viewModels { viewModelFactory }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Must be assigned before viewModel is first read, because the viewModels delegate only calls
    // this factory on first access.
    viewModelFactory = (App.instance.appComponent as AppComponent2).createPluginRegistry()
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
    val composeView = createComposeView(requireContext())
    // Read once per view creation and not observed, so a later change to the backstack does not
    // update this flag in the content.
    val hasMultipleEntries = AnalyticsConstants.hasMultipleEntries(backstackLazy.value)
    composeView.setContent {
      val state by viewModel.screenState.collectAsState()
      val consultation by viewModel.consultationState.collectAsState()
      val selected by viewModel.sectionsState.collectAsState()
      val selectedSections by viewModel.selectedSectionsState.collectAsState()
      val description by viewModel.textState.collectAsState()
      FeedbackContent(
          hasMultipleEntries,
          OnBackPressedAction(activity = requireActivity()),
          JumpToRootAction(backstack = backstackLazy.value),
          viewState = state,
          onRefresh = RefreshAction(viewModel = viewModel),
          response = consultation,
          reactions = selected,
          selectedReactionSet = selectedSections,
          onReactionClick = ReactionClickHandler(viewModel = viewModel),
          descriptionText = description,
          onDescriptionTextChange = DescriptionChangeHandler(viewModel = viewModel),
          onPolicyClick = PolicyClickHandler(viewModel = viewModel),
          onActionClick = ActionClickHandler(viewModel = viewModel)
      )
    }
    return composeView
  }
  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    val viewModel = this.viewModel
    val screenKey = getKey<FeedbackScreenKey>()
    val bottomSheetBackstack = backstackLazy.value
    // FlowHolder is looked up by its class name in the fragment's main backstack, which is
    // separate from the bottom-sheet backstack.
    val feedbackController = backstack
      .lookupService<Any>(FlowHolder::class.java.name) as FlowHolder
    // The handlers read screenKey and bottomSheetBackstack from the view model, so these fields
    // are filled in here before the consultation is fetched.
    viewModel.screenKey = screenKey
    viewModel.bottomSheetBackstack = bottomSheetBackstack
    viewModel.feedbackController = feedbackController
    viewModel.fetchConsultation()
  }
}
