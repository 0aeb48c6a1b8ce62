package app.helper

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow

/**
 * Flow that emits with given [periodMillis] intervals.
 * 
 * This flow is infinite.
 */
fun intervalFlow(initialDelayMillis: Long,periodMillis : Long) : Flow<Unit> = flow {
    // Emissions fall at initialDelayMillis, then periodMillis after each emit returns; delay 0,
    // period 1000 gives about 0, 1000, 2000 ms.
    delay(initialDelayMillis)
    while (true) {
        currentCoroutineContext().ensureActive()
        emit(Unit)
        delay(periodMillis)
    }
}
