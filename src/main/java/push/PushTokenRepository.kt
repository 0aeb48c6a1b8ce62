/*
 * Suspending push-token calls whose failures come back inside Result; the client id may be null.
 */
package push

import com.vk.push.common.clientid.ClientId
import model.PushToken

/** Issues and invalidates the app's push tokens on the push server. */
interface PushTokenRepository {
    suspend fun deletePushToken(token: String): Result<Unit>

    suspend fun getNewPushToken(token: String, clientId: ClientId?): Result<PushToken>
}
