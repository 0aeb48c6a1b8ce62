/*
 * Reads the client id from a callback inside a suspendCancellableCoroutine, logging an error and
 * returning null if the callback throws.
 */
package app.push

import clientid.ClientIdCallbackHolder
import com.vk.push.core.utils.safeResume
import kotlinx.coroutines.suspendCancellableCoroutine

public class ClientIdLookupContinuation(
    private val dataSource: ClientIdCallbackHolder
) {

    suspend fun invoke(): String? = suspendCancellableCoroutine { continuation ->
        try {
            continuation.safeResume(dataSource.clientIdCallback.getClientId())
        } catch (ex: Exception) {
            dataSource.logger.error("Client id obtaining is failed with error: $ex")
            // Resuming with null gives callers an absent id rather than a thrown exception.
            continuation.safeResume(null)
        }
    }

}
