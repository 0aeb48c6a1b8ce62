package app.di.factory

import auth.AuthDataSource
import en.a0_2
import en.c_2
import en.f0_2
import en.i0_2
import event.UnauthorizedEventDataSource
import kotlinx.coroutines.runBlocking
import repository.DataRepository
import wh.a_2

/**
 * Authenticator is triggered when http client gets 401 server response.
 *
 * If the stored 'access'-token was already replaced by another request, the original request is repeated with it.
 * Otherwise the token is refreshed and the original request is repeated with the new 'access'-token. If refreshing
 * fails, the user data is cleared and an event 'unauthorized' is emitted for user logout.
 */
class RefreshTokenAuthenticator(
    private val authDataSource: AuthDataSource,
    private val unauthorizedEventDataSource: UnauthorizedEventDataSource,
    private val dataRepository: a_2<DataRepository>
) : c_2 {

    override fun a(route: i0_2?, response: f0_2): a0_2? {
        // Without a stored token there is nothing to refresh, so no new request is built.
        val token = authDataSource.getToken() ?: return null
        // The lock makes concurrent 401s refresh one at a time; the token read before it is
        // compared with the one read inside to detect a refresh that already happened.
        return synchronized(this) {
            val currentToken = authDataSource.getToken()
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
                    unauthorizedEventDataSource.events.b(Unit)
                    null
                }
            }
        }
    }

    private fun newRequestWithAccessToken(response: f0_2, accessToken: String?): a0_2 =
        a0_2.a_2(response.a)
            .d("Authorization", "Bearer $accessToken")
            .b()
}
