/*
 * Builds a deferred log action that, given a Logger, writes one info line with the analytics
 * event's name and its parameters.
 */
package analytics.events3

import com.vk.push.common.Logger
import com.vk.push.common.analytics.BaseAnalyticsEvent
import com.vk.push.core.analytics.UpdatedAnalyticsEvent
import java.util.LinkedHashMap

class LogMetricSent(
    private val event: BaseAnalyticsEvent,
    private val params: LinkedHashMap<String, String>
) : Function1<Logger, Unit> {
    override fun invoke(logger: Logger) {
        // Updated events get a different prefix so their log lines can be told apart.
        val prefix = if (event is UpdatedAnalyticsEvent) "Send updated metric" else "Send metric"
        val paramsString = params.toString()
        logger.info("$prefix: eventName = ${event.eventName}, params = $paramsString")
    }
}
