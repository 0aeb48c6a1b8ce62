/*
 * Answers a Flutter message from a Result holding a map. A failure is replied as
 * PigeonResults.wrapError output, and success as a one-element list holding the map, which may be
 * null.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import pigeon.PigeonResults

class MapResultResumer(private val continuation: BasicMessageChannel.Reply<Any?>) : (Result<Map<*, *>?>) -> Unit {
    override fun invoke(result: Result<Map<*, *>?>) {
        val exceptionOrNull = result.exceptionOrNull()
        if (exceptionOrNull != null) {
            continuation.reply(PigeonResults.wrapError(exceptionOrNull))
        } else {
            continuation.reply(listOf(result.getOrNull()))
        }
    }
}
