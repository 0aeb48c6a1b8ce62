/*
 * Deletes the stored push token when the saved client mode differs from the given one. The
 * checker's service must be a PushClientModeService, or the cast throws.
 */
package push.token

import com.vk.push.common.Logger
import push.PushTokenRepository
import vv.PushClientModeService
import y0.ClientModeChecker

class DeletePushTokenIfClientModeChangedInteractor(
    private val clientModeSource: ClientModeChecker,
    private val pushTokenRepository: PushTokenRepository,
    private val logger: Logger
) {
    suspend operator fun invoke(clientMode: Boolean) {
        val modeChanged = (clientModeSource.service as PushClientModeService)
            .clientModeStorage
            .hasModeChanged(clientMode)
        // Unchanged mode leaves the token alone and logs nothing.
        if (modeChanged) {
            logger.info("client sdk mode changed")
            pushTokenRepository.deletePushToken(clientMode)
        }
    }
}
