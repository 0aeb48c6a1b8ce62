/*
 * Holds the update screen's state and decides where the app goes after the check.
 * fetchMinAppVersion reads the repositories and handlers passed in here and writes the LiveData
 * fields that the update screen observes. backstack and myFlutterApp are lateinit, so they must be
 * assigned before routeToStartScreen is called. fetchJob is cancelled when the model is cleared.
 */
package app.provider2

import androidx.lifecycle.ViewModel
import androidx.lifecycle.MutableLiveData
import app.flutter.bridge.FlutterFullScreenRoute
import app.flutter.bridge.FlutterHostState
import app.flutter.bridge.MyRouterPigeonApi
import app.flutter.bridge.NoOpUnitHandler
import app.helper.NetworkErrorHandler
import app.person.ProfileDataKey
import auth.AuthStorage
import io.flutter.plugin.common.BasicMessageChannel
import kotlinx.coroutines.Job
import com.zhuinden.simplestack.Backstack
import com.zhuinden.simplestack.History
import repository.AuthRepository
import repository.ClinicSource
import repository.DataRepository
import xfile.BasicReplyHandler

class UpdateViewModel(
    val repository: ClinicSource,
    val dataRepository: DataRepository,
    val networkErrorHandler: NetworkErrorHandler,
    val authDataSource: AuthStorage,
    val authRepository: AuthRepository
) : ViewModel() {

    val isLoading = MutableLiveData<Boolean>()
    val isUpdateRequired = MutableLiveData<Boolean>()
    val minVersion = MutableLiveData<String?>()
    val latestVersion = MutableLiveData<String?>()
    val updateUrl = MutableLiveData<String?>()
    /**
     * Holds the running check so that onCleared can cancel it; while it is null, nothing is
     * cancelled.
     */
    var fetchJob: Job? = null

    lateinit var backstack: Backstack
    lateinit var myFlutterApp: FlutterHostState


    override fun onCleared() {
        fetchJob?.cancel()
    }
 fun routeToStartScreen() {
    // With a stored token, the token is refreshed if needed and the history becomes the profile
    // screen alone.
    if (authDataSource.hasAccessToken()) {
        authRepository.updateTokenIfChanged()
        backstack.replaceHistory(History.of(ProfileDataKey(false)))
        return
    }
    // The Flutter host is given this backstack before the app navigates to the onboarding route.
    myFlutterApp.backstack = backstack
    backstack.goTo(FlutterFullScreenRoute("/app/onboarding"))
    // The full-screen route runs on the files engine.
    val binaryMessenger = myFlutterApp.engineGroup.filesData.binaryMessenger()
    val callback = NoOpUnitHandler
    // Asks the Flutter side to open onboarding over the pigeon channel
    val channelName = "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openOnboarding"
    // Sends a null message with the pigeon codec; the reply goes to a BasicReplyHandler carrying
    // the NoOpUnitHandler callback.
    BasicMessageChannel<Any?>(binaryMessenger, channelName, MyRouterPigeonApi.codec.value, null)
        .send(null, BasicReplyHandler(1, channelName, callback))
}

}
