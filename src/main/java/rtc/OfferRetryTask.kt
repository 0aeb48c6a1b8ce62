/*
 * Replays the observer's stored description through onCreateSuccess; with none stored, it does
 * nothing.
 */
package rtc

/**
 * Hands an offer created before the signaling was ready back to its observer, which sends it
 * once the signaling is ready or posts this task again.
 */
class OfferRetryTask(private val observer: CustomSdpObserver) : Runnable {

    override fun run() {
        observer.sessionDescription?.let { observer.onCreateSuccess(it) }
    }
}
