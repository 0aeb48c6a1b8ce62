/*
 * Wraps the incoming-call screen as a composable function object. The payload and the accept and
 * decline callbacks are captured once, and the content can be invoked later.
 */
package app.call

import androidx.compose.runtime.Composable
import ru.taltevik.core.data.network.CallInfoPayload

internal class CallInfoScreenContent(private val payload: CallInfoPayload, private val onAccept: () -> Unit, private val onDecline: () -> Unit) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        incomingCallContent(payload, onAccept, onDecline)
    }
}
