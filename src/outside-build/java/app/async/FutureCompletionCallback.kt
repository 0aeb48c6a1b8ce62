/*
 * Copies a finished job's outcome onto the completer's future. Success requires the future to be
 * done already, cancellation cancels it, and any other error fails it.
 */
package app.async

import java.util.concurrent.CancellationException

class FutureCompletionCallback(val completer: DatePickedHandler<Any?>) :
    Function1<Throwable?, Unit> {
    override fun invoke(e: Throwable?) {
        when (e) {
            null -> require(completer.future.isDone)
            is CancellationException -> {
                completer.future.cancel(true)
            }
            else -> {
                // The error's cause is used when present, otherwise the error itself.
                completer.future.setException(e.cause ?: e)
            }
        }
    }
}
