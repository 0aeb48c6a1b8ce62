package app.di.factory

import auth.AuthStorage
import event.UnauthorizedEventDataSource
import javax.inject.Provider
import kotlinx.coroutines.runBlocking
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import repository.DataRepository

/**
 * Authenticator is triggered when http client gets 401 server response.
 *
 * If the stored 'access'-token was already replaced by another request, the original request is repeated with it.
 * Otherwise the token is refreshed and the original request is repeated with the new 'access'-token. If refreshing
 * fails, the user data is cleared and an event 'unauthorized' is emitted for user logout.
 */
class RefreshTokenAuthenticator(
    private val authDataSource: AuthStorage,
    private val unauthorizedEventDataSource: UnauthorizedEventDataSource,
    private val dataRepository: Provider<DataRepository>
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        // Without a stored token there is nothing to refresh, so no new request is built.
        val token = authDataSource.accessToken ?: return null
        // The refresh call goes through this client too: its own 401 is a failed refresh, not one
        // to refresh again (that would wait for the lock the refreshing thread holds).
        if (response.request.url.encodedPath == "/api/v3/auth/refresh-token") return null
        // The lock makes concurrent 401s refresh one at a time; the token read before it is
        // compared with the one read inside to detect a refresh that already happened.
        return synchronized(this) {
            val currentToken = authDataSource.accessToken
            runBlocking {
                // Another request has already refreshed the token while this one waited for the lock
                if (token != currentToken) {
                    return@runBlocking newRequestWithAccessToken(response, currentToken)
                }
                try {
                    val refreshTokenResponse = dataRepository.get().refreshToken()
                    // A null response or null data throws here and is handled below as a failed
                    // refresh.
                    newRequestWithAccessToken(response, refreshTokenResponse!!.data!!.accessToken)
                } catch (e: Exception) {
                    dataRepository.get().clearData()
                    unauthorizedEventDataSource.events.tryEmit(Unit)
                    null
                }
            }
        }
    }

    private fun newRequestWithAccessToken(response: Response, accessToken: String?): Request =
        response.request.newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
}
