/*
 * A suspend function object that, when invoked, asks the owner's data repository to refresh the
 * token; the coroutine scope argument goes unused.
 */
package app.flutter.bridge

import kotlinx.coroutines.CoroutineScope
import ru.lordavel.lanrovex.data.network.auth.RefreshTokenResponse

class AuthTokensRefreshContinuation(private val owner: FlutterEngineHost) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // The refreshed tokens are not used here.
        val response: RefreshTokenResponse? = owner.engineGroup.hostState.dataRepository.value.refreshToken()
    }
}
