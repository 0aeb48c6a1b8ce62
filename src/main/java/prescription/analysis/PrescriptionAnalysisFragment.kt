/*
 * Shows an analysis web page inside a Compose FileUploadScreen for one referral. onCreate pulls
 * the endpoint manager and auth storage from the app component, and onCreateView then builds the
 * page URL from them and from the screen key. Closing emits on the backstack service's close
 * events and then pops the screen.
 */
package prescription.analysis

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.base.BaseDutyFragment
import app.injection.AppComponentImpl
import auth.AuthStorage
import endpoint.EndpointManager
import ru.lordavel.lanrovex.App
import ru.lordavel.lanrovex.ui.theme.component.FileUploadScreen
import app.ui.createComposeView
import app.chat2.BackstackService
import com.zhuinden.simplestackextensions.fragmentsktx.backstack

class PrescriptionAnalysisFragment : BaseDutyFragment(0) {
    lateinit var endpointManager: EndpointManager

    lateinit var authDataSource: AuthStorage

    /**
     * Looked up lazily through the backstack, so it is first resolved when the close button is
     * tapped rather than during construction.
     */
    private val backstackService: BackstackService by lazy {
        val serviceTag = BackstackService::class.java.name
        backstack.lookupService(serviceTag)
    }

    /**
     * Must run before onCreateView, which reads both lateinit fields and would throw if they were
     * still unset.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val component = App.instance.appComponent as AppComponentImpl
        endpointManager = component.endpointManagerProvider.get()
        authDataSource = component.authDataSourceProvider.get()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = createComposeView(requireContext())
        // Removes every "api." from the base URL to reach the site host, and path() replaces any
        // existing path with "analysis". The referral id and both tokens are then added as query
        // parameters.
        val url = Uri.parse(endpointManager.value.baseUrl.replace("api.", ""))
            .buildUpon()
            .path("analysis")
            .appendQueryParameter(
                "referralId",
                getKey<PrescriptionAnalysisOrderScreenKey>().id
            )
            .appendQueryParameter("token", authDataSource.accessToken)
            .appendQueryParameter("refreshToken", authDataSource.refreshToken)
            .build()
            .toString()
        // The label receives the full URL. Close emits the event without suspending before the
        // back press.
        view.setContent {
            FileUploadScreen(label = url,
                onCloseClick = {
                backstackService.closeEvents.tryEmit(Unit)
                requireActivity().onBackPressed()
            },
                enabled = true)
        }
        return view
    }
}
