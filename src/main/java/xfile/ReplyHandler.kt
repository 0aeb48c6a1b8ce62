/*
 * Turns answers from Flutter channels into Result values for a stored callback, and separately
 * passes a response event to every listener of a measurement session. In the reply role, every
 * branch reads a list answer the same way. More than one item is an error made of code, message
 * and details, and any shorter list is success.
 */
package xfile

import app.document.fromMessage
import app.flutter.bridge.PigeonError
import app.metrics.MainThread
import app.metrics.MeasurementSession
import app.events.ResponseEvent
import app.metrics.ProtocolListener
import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

/**
 * One class fills two roles. As a channel reply it turns the Flutter answer into a Result for the
 * callback held in payload. As a MainThread action it hands a device event to the session listeners.
 * The fields are read differently in each role.
 */
class ReplyHandler(
    val kind: Int,
    val payload: Any?,
    val channelName: Any?
) : BasicMessageChannel.Reply<Any?>, MainThread.Action {

    override fun reply(replyParam: Any?) {
        // kind only decides the error for a non-list answer. 0 uses fromMessage, 1 uses
        // PigeonResults.createConnectionError, and any other value, negatives included, builds a
        // PigeonError here.
        when(kind) {
            0 -> {
                // This cast checks only that payload is a one-argument function, not the Result
                // type it takes.
                val callback = payload as (Result<Unit>) -> Unit
                // In this role channelName must be a String, or the cast throws before the
                // callback runs.
                val channelErrorName = channelName as String
                if (replyParam is List<*>) {
                    if (replyParam.size > 1) {
                        val code = replyParam[0] as String
                        val message = replyParam[1] as String
                        // Error lists need a third entry at index 2, which may be null.
                        val details = replyParam[2] as String?
                        val error = PigeonError(code, message, details)
                        callback(Result.failure(error))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                     callback(Result.failure(fromMessage(channelErrorName)))
                }
            }
            1 -> {
                val callback = payload as (Result<Unit>) -> Unit
                val channelErrorName = channelName as String
                if (replyParam is List<*>) {
                    if (replyParam.size > 1) {
                        val code = replyParam[0] as String
                        val message = replyParam[1] as String
                        val details = replyParam[2] as String?
                        val error = PigeonError(code, message, details)
                        callback(Result.failure(error))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    callback(Result.failure(PigeonResults.createConnectionError(channelErrorName)))
                }
            }
            else -> {
                val callback = payload as (Result<Unit>) -> Unit
                val channelErrorName = channelName as String
                if (replyParam is List<*>) {
                    if (replyParam.size > 1) {
                        val code = replyParam[0] as String
                        val message = replyParam[1] as String
                        val details = replyParam[2] as String?
                        val error = PigeonError(code, message, details)
                        callback(Result.failure(error))
                    } else {
                        callback(Result.success(Unit))
                    }
                } else {
                    // For channel "x.y", the message reads "Unable to establish connection on
                    // channel: 'x.y'." and details is an empty string.
                    val errorCode = "channel-error"
                    val result = PigeonError( 
                        errorCode, 
                        "Unable to establish connection on channel: '" + channelErrorName + "'.", 
                        ""
                    )
                    callback(Result.failure(result))
                }
            }
        }
    }

    /**
     * Here payload must be a MeasurementSession and channelName a ResponseEvent. Any other pairing
     * throws ClassCastException.
     */
    override fun execute() {
        val data = payload as MeasurementSession
        val info = channelName as ResponseEvent
        // Each listener is cast to ProtocolListener. One of another type throws ClassCastException
        // and stops the loop, so later listeners are not called.
        data.listeners.forEach { (it as ProtocolListener).onError(info) }
    }
}
