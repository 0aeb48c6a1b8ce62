/*
 * Logs each product analytics event as one info line with its parameters and a random session id,
 * and reset swaps in a new id. Both methods are open, so a subclass can override them.
 */
package analytics

import app.log.Logger2
import java.util.UUID

/**
 * Product analytics. Amplitude's SDK is not served here, so each event is written to the app log
 * (Logger2, which the log trees forward) with its parameters and the session it belongs to.
 */
open class AmplitudeEventHelper {

    /** Marks the events of one user session; a logout starts a new one. */
    var sessionId: String = UUID.randomUUID().toString()
        private set

    open fun logEvent(event: AnalyticsEvent, vararg params: Pair<AnalyticsParam, Any?>) {
        // A repeated key keeps its last value: NAME to "a" followed by NAME to "b" logs {name=b}.
        val properties = params.associate { (param, value) -> param.paramName to value }
        Logger2.info("amplitude event: ${event.eventName} $properties session=$sessionId")
    }

    /** Forgets the current user: later events belong to a new session. */
    open fun reset() {
        sessionId = UUID.randomUUID().toString()
    }
}
