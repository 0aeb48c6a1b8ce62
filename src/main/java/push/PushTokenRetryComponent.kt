/*
 * Decides which failures of a push-token request deserve another attempt, relying on the inherited
 * request retry component and its default back-off for the retrying itself.
 */
package push

import com.vk.push.common.Logger
import com.vk.push.core.network.exception.VkpnsRequestException
import com.vk.push.core.retry.RequestRetryComponent
import java.io.IOException

internal class PushTokenRetryComponent(
    logger: Logger
) : RequestRetryComponent(
    backOff = createDefaultBackOffForRequest()
) {

    override val logger: Logger = logger.createLogger("PushTokenRequestRetryComponent")

    /**
     * Network I/O errors, HTTP 429 and any 5xx status are retried; other statuses, such as 400 or
     * 404, and every other exception type fail at once.
     */
    override fun isRetryableError(exception: Throwable): Boolean = when (exception) {
        is IOException -> true
        is VkpnsRequestException -> {
            when (exception.httpStatusCode) {
                429 -> true
                in 500..599 -> true
                else -> false
            }
        }

        else -> false
    }
}
