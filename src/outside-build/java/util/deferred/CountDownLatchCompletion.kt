/*
 * A completion listener that opens its latch on completion, whether the outcome was success or
 * failure.
 */
package util.deferred

import java.util.concurrent.CountDownLatch

internal class CountDownLatchCompletion(
    private val countDownLatch: CountDownLatch
) : CompletionListener {

    override fun onComplete(error: Throwable?) {
        countDownLatch.countDown()
    }
}
