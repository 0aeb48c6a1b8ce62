/*
 * Answers a channel Reply from a Kotlin Result: a failure goes through PigeonResults.wrapError,
 * and a success replies with a list holding null.
 */
package jalvenor

import pigeon.PigeonResults
import io.flutter.plugin.common.BasicMessageChannel.Reply

internal class ResultResumerF(private val continuation: Reply<Any?>): (Any) -> Unit {
  override fun invoke(result: Any) {
    val error = (result as Result<*>).exceptionOrNull()
    if (error != null) {
      continuation.reply(PigeonResults.wrapError(error))
    } else {
      continuation.reply(listOf(null))
    }
  }
}
