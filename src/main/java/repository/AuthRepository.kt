/*
 * Sends the device's push token to the server in the background and then records that token in
 * shared preferences. updateTokenIfChanged returns at once; the work runs in a GlobalScope
 * coroutine on the IO dispatcher.
 */
package repository

import androidx.core.content.edit
import app.flutter.bridge.BasePushService
import auth.AuthStorage
import app.helper.NetworkErrorHandler
import ru.lordavel.lanrovex.data.network.PushTokenRequest
import api.ApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AuthRepository constructor(
    private val moshiApiService: ApiService,
    private val authDataSource: AuthStorage,
    private val networkErrorHandler: NetworkErrorHandler
) {
    fun updateTokenIfChanged() {
        GlobalScope.launch(Dispatchers.IO) {
            try {
                val clientPlatform = BasePushService.clientPlatform
                // A null or blank token ends the coroutine with no request and no preference
                // write.
                val pushHelperToken = BasePushService.PushHelper.getToken() ?: return@launch
                if (pushHelperToken.isBlank()) {
                    return@launch
                }
                // The literal 2 and the client platform are sent with the token; the preference is
                // written only after this call returns without throwing.
                moshiApiService.sendPushToken(PushTokenRequest(pushHelperToken, 2, BasePushService.clientPlatform))
                authDataSource.prefs.edit {
                    authDataSource.authConstants.sentPushTokenKey()
                    this.putString("sent_push_token", pushHelperToken)
                }
            } catch (e: Exception) {
                // Any exception from reading the token, sending it or writing the preference goes
                // to the error handler and is not rethrown.
                networkErrorHandler.handle(e)
            }
        }
    }
}
