/*
 * Deferred log action that, given a Logger, records at info level that an analytics event was
 * skipped.
 */
package analytics.events3

import com.vk.push.common.Logger
import com.vk.push.common.analytics.BaseAnalyticsEvent

class LogSkippedEvent(
    private val event: BaseAnalyticsEvent
) : Function1<Logger, Unit> {
    override fun invoke(logger: Logger) {
        logger.info("Event skipped, eventName = ${event.eventName}")
    }
}
