/*
 * Hosts the account screen as a Compose view inside a fragment. It shows a menu filtered by
 * feature flags and sends item clicks to bottom-sheet navigation, to dialogs or to the
 * myFlutterApp survey list. PDF and feedback-switch events go to AccountViewModel. Dependencies
 * are taken from the app component in onCreate, which must run before the view model is first
 * read, because the view model's factory comes from that field. The view model is then initialised
 * in onViewCreated with both backstacks and this fragment's AccountScreenKey.
 */
package account

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.res.stringResource
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.navigation.BottomSheetBackstack
import app.base.BaseDutyFragment
import app.flutter.bridge.AppConstants
import app.flutter.bridge.FlutterHostState
import app.dialogs.confirmDialog
import documents.DocumentListScreenKey
import app.insurance.list.InsuranceKey
import javax.inject.Inject
import navigation.getNavigatorBackstack
import app.profilelist.ProfileListKey
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.R
import app.navigation.fragments.getBottomSheetBackstack
import app.ui.createComposeView

class AccountFragment : BaseDutyFragment() {
    /**
     * Lazy because requireContext throws until the fragment is attached; the same instance is
     * shared by menu navigation, myFlutterApp and the view model.
     */
    private val bottomSheetBackstack: BottomSheetBackstack by lazy {
        getBottomSheetBackstack(requireContext())
    }

    @Inject
    lateinit var viewModelFactory: ViewModelProvider.Factory

    @Inject
    lateinit var myFlutterApp: FlutterHostState

    /**
     * The factory lambda reads viewModelFactory on first access, so reading viewModel before
     * onCreate assigns it fails on an uninitialised lateinit.
     */
    private val viewModel: AccountViewModel by viewModels(factoryProducer = { viewModelFactory })

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Both lateinit fields are filled here from the app component rather than by an injector
        // call.
        viewModelFactory = App.instance.appComponent.viewModelFactory()
        myFlutterApp = App.instance.appComponent.myFlutterAppProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val view = createComposeView(this, requireContext())
        view.setContent {
            // Dialog flags are held with remember, so they survive recomposition but not a
            // recreated view.
            var showSignOutDialog by remember { mutableStateOf(false) }
            var showInfoDialog by remember { mutableStateOf(false) }

            val sessionStatus by viewModel.ecgSessionStatus.collectAsState()
            // Menu items are hidden when their feature flag is off
            val accountMenuItems = remember(sessionStatus) {
                AccountMenuItem.values().filter {
                    when (it) {
                        AccountMenuItem.INSURANCE -> AppConstants.FEATURE_INSURANCE_ENABLED
                        AccountMenuItem.DOCUMENTS -> AppConstants.FEATURE_DOCUMENTS_ENABLED
                        AccountMenuItem.IIOT_TEST -> AppConstants.FEATURE_IIOT_GARDAREX_TEST
                        else -> true
                    }
                }
            }

            val hasActiveSurveys by viewModel.surveysEnabled.collectAsState()

            AccountMenu(
                menuList = accountMenuItems,
                onMenuItemClick = { item ->
                    when (item) {
                        AccountMenuItem.PROFILE -> bottomSheetBackstack.goTo(ProfileListKey())
                        AccountMenuItem.INSURANCE -> bottomSheetBackstack.goTo(InsuranceKey())
                        AccountMenuItem.DOCUMENTS -> bottomSheetBackstack.goTo(DocumentListScreenKey())
                        AccountMenuItem.LOGOUT -> showSignOutDialog = true
                        // The backstacks are assigned first so the shared myFlutterApp state
                        // points at this screen's navigators when openSurveyList runs; its
                        // callback does nothing.
                        AccountMenuItem.IIOT_TEST -> {
                            myFlutterApp.backstack = getNavigatorBackstack()
                            myFlutterApp.bottomSheetBackstack = bottomSheetBackstack
                            myFlutterApp.flutterRouter.homeData.openSurveyList { }
                        }
                        AccountMenuItem.APP_VERSION -> showInfoDialog = true
                        else -> { }
                    }
                },
                onPdfOpenClick = viewModel::onPdfOpenClick,
                feedbackChecked = hasActiveSurveys,
                onFeedbackChange = viewModel::onCheckSurveysSwitch,
            )

            if (showInfoDialog) {
                confirmDialog(stringResource(R.string.app_version, "1.0.429")) {
                    showInfoDialog = false
                }
            }
            if (showSignOutDialog) {
                // Confirming hides the dialog and then calls logout; dismissing only hides it.
                showLogoutConfirmDialog(
                    onNegativeAction = { showSignOutDialog = false },
                    onPositiveAction = {
                        showSignOutDialog = false
                        viewModel.logout()
                                       },
                )
            }
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Runs after onCreateView and passes the navigator backstack, the bottom-sheet backstack
        // and the key this fragment was opened with.
        viewModel.init(getNavigatorBackstack(), bottomSheetBackstack, getKey<AccountScreenKey>())
    }
}
