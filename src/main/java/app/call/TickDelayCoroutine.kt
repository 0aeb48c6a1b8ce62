/*
 * Suspends for one second per tick and ignores the tick value.
 */
package app.call

import kotlinx.coroutines.delay

public class TickDelayCoroutine {
    public suspend fun wait(it: Long) {
        delay(1000L)
    }
}
