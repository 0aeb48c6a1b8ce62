package app.flutter.bridge

import androidx.appcompat.widget.p_2
import si.BasicMessageChannel
import si.a_2

class UnitResultCallback(reply: a_2) : 
    (Result<*>) -> Unit {

    private val continuation: BasicMessageChannel.Reply<Any?> = reply
    
    /**
     * On failure, replies with the encoded error; otherwise, replies with a one-item list holding
     * null.
     */
    override fun invoke(result: Result<*>) {
        val error = result.exceptionOrNull()
        if (error != null) {
            continuation.reply(p_2.n(error))
        } else {
            continuation.reply(listOf(null))
        }
    }
}
