package app.monitoring.questionnaire

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.injection.AppComponent2
import app.navigation.fragments.getBottomSheetBackstack
import app.navigation.fragments.hasMultipleEntries
import app.ui.createComposeView
import app.navigation.BottomSheetBackstack
import app.ui.ChatViewState
import app.ui.base.BaseFragment
import ru.lordavel.lanrovex.App
import navigation.getNavigatorBackstack

/**
 * Shows the monitoring task overview inside a bottom sheet and connects its view model to the
 * Compose UI.
 */
internal class TaskQuestionnaireFragment : BaseFragment() {

    /**
     * Backstack of the bottom sheet that hosts this screen.
     */
    private val bottomSheetBackStack: BottomSheetBackstack by lazy {
        // Resolved on first access, so the fragment must be attached to a context by then.
        // onCreateView is the first place that reads it.
        requireContext().getBottomSheetBackstack()
    }
    /**
     * The view model of this screen.
     */
    private val viewModelHolder: MonitoringOverviewViewModel by viewModels { viewModelFactory }

    /**
     * Gets the view model.
     */
    fun getViewModel() = viewModelHolder

    /**
     * Responsible for creating the factories to create the view models.
     */
    private lateinit var viewModelFactory: ViewModelProvider.Factory

    /**
     * Called to do initial creation of a fragment.  This is called after
     * [.onAttach] and before
     * [.onCreateView].
     *
     *
     * Note that this can be called while the fragment's activity is
     * still in the process of being created.  As such, you can not rely
     * on things like the activity's content view hierarchy being initialized
     * at this point.  If you want to do work once the activity itself is
     * created, see [.onActivityCreated].
     *
     *
     * Any restored child fragments will be created before the base
     * `Fragment.onCreate` method returns.
     *
     * @param savedInstanceState If the fragment is being re-created from
     * a previous saved state, this is the state.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must be set before viewModelHolder is first read, because the viewModels delegate reads
        // viewModelFactory on first access. An unset lateinit would throw there.
        viewModelFactory = (App.instance.appComponent as AppComponent2).createPluginRegistry()
    }

    /**
     * Called to have the fragment instantiate its user interface view.
     * This is optional, and non-graphical fragments can return null (which
     * is the default implementation).  This will be called between
     * [.onCreate] and [.onActivityCreated].
     *
     *
     * If you return a View from here, you will later be called in
     * [.onDestroyView] when the view is being released.
     *
     * @param inflater The LayoutInflater object that can be used to inflate
     * any views in the fragment,
     * @param container If non-null, this is the parent view that the fragment's
     * UI should be attached to.  The fragment should not add the view itself,
     * but this can be used to generate the LayoutParams of the view.
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     *
     * @return Return the View for the fragment's UI, or null.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = createComposeView(this, requireContext())
        // Read once per view, so later backstack changes are not seen until the view is recreated.
        val hasBackStack = bottomSheetBackStack.hasMultipleEntries()
        view.setContent {
            // Each flow is collected as Compose state, so every new emission recomposes the
            // router.
            val uiState by getViewModel().uiState.collectAsState()
            val monitoringResponse by getViewModel().taskQuestionnaire.collectAsState()
            val hasLanvoto by getViewModel().hasLanvoto.collectAsState()
            renderQuestionnaire(
                viewState = uiState,
                taskQuestionnaire = monitoringResponse,
                onCloseClick = { bottomSheetBackStack.jumpToRoot() },
                onBackClick = requireActivity()::onBackPressed,
                isLoading = uiState == ChatViewState.Loading,
                onContinueClick = ContinueClickRef(getViewModel()),
                isReadOnly = false,
                onRefresh = getViewModel()::loadTaskQuestionnaire
            )
        }
        return view
    }

    /**
     * Called when the view previously created by [.onCreateView] has
     * been detached from the fragment.  The next time the fragment needs
     * to be displayed, a new view will be created.  This is called
     * after [.onStop] and before [.onDestroy].  It is called
     * *regardless* of whether [.onCreateView] returned a
     * non-null view.  Internally it is called after the view's state has
     * been saved but before it has been removed from its parent.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        // Pairs with addFlags in onViewCreated, so the screen may sleep again once this view is
        // gone.
        requireActivity().window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    /**
     * Called immediately after [.onCreateView]
     * has returned, but before any saved state has been restored in to the view.
     * This gives subclasses a chance to initialize themselves once
     * they know their view hierarchy has been completely created.  The fragment's
     * view hierarchy is not however attached to its parent at this point.
     * @param view The View returned by [.onCreateView].
     * @param savedInstanceState If non-null, this fragment is being re-constructed
     * from a previous saved state as given here.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The screen key is cast to MonitoringOverviewKey, so any other key type throws a
        // ClassCastException here.
        super.onViewCreated(view, savedInstanceState)
        // Keeps the screen on while this view is shown.
        requireActivity().window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        // Get arguments passed to the fragment
        val key = getKey<MonitoringOverviewKey>()
        // Initialize the view-model.
        val viewModel = getViewModel()
        val backStack = getNavigatorBackstack()
        // The ids and both backstacks are set before getTaskQuestionnaire runs, so the load sees
        // this key's taskId and monitoringId.
        viewModel.taskId = key.taskId
        viewModel.monitoringId = key.monitoringId
        viewModel.backstack = backStack
        viewModel.bottomSheetBackStack = bottomSheetBackStack
        // Runs for every new view, so returning to this screen reloads the questionnaire.
        // retryCallback calls the same method.
        viewModel.loadTaskQuestionnaire()
    }
}
