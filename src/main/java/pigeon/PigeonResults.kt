/*
 * Stateless helpers, callable in any order, that build a pigeon channel's reply list, or the error
 * for a call that got no reply.
 */
package pigeon

import app.document.fromMessage
import app.document.fromThrowable
import app.flutter.bridge.ApiCallException
import app.flutter.bridge.ApiException
import app.flutter.bridge.PigeonError

/**
 * The reply envelopes of the pigeon channels: a result travels as a one-element list, an error as
 * [code, message, details].
 */
object PigeonResults {
    @JvmStatic
    fun wrapResult(result: Any?): List<Any?> = listOf(result)

    /**
     * Both bridge exception types supply their own code and details. Any other throwable is handed
     * to fromThrowable, and the list it builds is returned as is.
     */
    @JvmStatic
    fun wrapError(exception: Throwable): List<Any?> = when (exception) {
        is ApiCallException -> listOf(exception.errorCode, exception.message, exception.details)
        is ApiException -> listOf(exception.errorCode, exception.message, exception.details)
        else -> fromThrowable(exception)
    }

    /** The error a Flutter API call ends with when no reply list came back on [channelName]. */
    @JvmStatic
    fun createConnectionError(channelName: String): PigeonError = fromMessage(channelName)
}
