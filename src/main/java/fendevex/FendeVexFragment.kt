/*
 * Hosts a Compose screen that receives a login URL built from the current endpoint, plus back and
 * redirect callbacks. onCreate pulls the endpoint manager and view model factory from the app
 * component. onCreateView builds the URL from the screen key. onViewCreated stores that key and
 * the navigation backstack in the view model, and the redirect handler reads both from there
 * later. The view model must not be touched before onCreate, because its factory is only assigned
 * there.
 */
package fendevex

import analytics.AnalyticsEvent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import androidx.lifecycle.ViewModelProvider
import app.base.BaseDutyFragment
import endpoint.EndpointManager
import app.injection.AppComponent2
import app.navigation.fragments.getBottomSheetBackstack
import com.zhuinden.simplestack.navigator.Navigator
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.FileUploadScreen
import app.ui.createComposeView

class FendeVexFragment : BaseDutyFragment(0) {

    private val bottomSheetBackstack by lazy {
        getBottomSheetBackstack(requireContext())
    }

    /**
     * Must be set before the first read of viewModel, which onCreate does.
     */
    lateinit var viewModelFactory: ViewModelProvider.Factory
    val viewModel by viewModels<FendeVexViewModel> { viewModelFactory }
    lateinit var endpointManager: EndpointManager

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Throws ClassCastException if the app component is not an AppComponent2.
        val appComponent = App.instance.appComponent as AppComponent2
        endpointManager = appComponent.endpointManagerProvider.get()
        viewModelFactory = appComponent.viewModelFactory()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        // The screen must be opened with an FendeVexKey; any other key throws ClassCastException
        // here.
        val authKey = key as FendeVexKey

        val url = Uri.parse(endpointManager.currentEndpoint().baseUrl)
            .buildUpon()
            .path("/api/v3/auth/esia/login")
            .appendQueryParameter("redirectUrl", "exampleapp://esia_auth")
            .appendQueryParameter("userType", "0")
            .appendQueryParameter(
                "isTestEsia",
                if (authKey.localAuthPossible) "true" else "false",
            )
            .build()
            .toString()

        view.setContent {
            FileUploadScreen(
                url,
                false,
                false,
                BackPressAction(this),
                EsiaRedirectHandler(this),
            )
        }
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.screenKey = key as FendeVexKey
        // The redirect handler reads this backstack, so it must be set before any redirect
        // arrives.
        viewModel.backstack = Navigator.getBackstack(requireContext())
        // Resolves the bottom sheet backstack while the screen is being set up.
        bottomSheetBackstack
        viewModel.amplitudeEventHelper.logEvent(AnalyticsEvent.AUTH_ESIA_STARTED)
    }

    companion object {
        /**
         * Passed with the error text to the toast when no commercial auth screen is in the
         * history.
         */
        internal const val DEFAULT_ERROR_CODE = 0
    }
}
