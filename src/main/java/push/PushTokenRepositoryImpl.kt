/*
 * Forwards token requests to the pusher API; only fetching a new token goes through a retry
 * component, while deletion is attempted exactly once.
 */
package push

import com.vk.push.common.Logger
import com.vk.push.common.clientid.ClientId
import model.PushToken

internal class PushTokenRepositoryImpl(
    private val pusherApi: VkpnsPusherApi,
    private val logger: Logger
) : PushTokenRepository {

    override suspend fun deletePushToken(token: String): Result<Unit> {
        return pusherApi.deletePushToken(token)
    }

    override suspend fun getNewPushToken(token: String, clientId: ClientId?): Result<PushToken> {
        // A new retry component is built on each call, so retry and back-off state is never
        // carried over between separate token requests.
        return PushTokenRetryComponent(logger)
            .invoke { pusherApi.getNewPushToken(token, clientId) }
    }
}
