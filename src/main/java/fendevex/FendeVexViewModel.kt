/*
 * Holds the dependencies the redirect handler uses, along with the screen key and backstack that
 * the fragment sets in onViewCreated.
 */
package fendevex

import analytics.AmplitudeEventHelper
import analytics2.AnalyticsEventHelper
import android.app.Application
import android.content.res.Resources
import androidx.lifecycle.ViewModel
import auth.AuthStorage
import com.zhuinden.simplestack.Backstack
import toast.ToastDispatcher
import repository.DataRepository

class FendeVexViewModel(
    application: Application,
    val resources: Resources,
    repository: DataRepository,
    val authDataSource: AuthStorage,
    val toastDispatcher: ToastDispatcher,
    val analyticsEventHelper: AnalyticsEventHelper,
    val amplitudeEventHelper: AmplitudeEventHelper,
) : ViewModel() {
    /**
     * Reading this before onViewCreated assigns it throws UninitializedPropertyAccessException.
     */
    lateinit var screenKey: FendeVexKey
    lateinit var backstack: Backstack
}
