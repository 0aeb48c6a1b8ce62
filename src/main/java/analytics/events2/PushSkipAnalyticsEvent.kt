/*
 * Analytics event named vkcm_sdk_client_skip_push for a batch of messages under one token; its
 * params hold that token, the ids of all messages and the fixed reason token_diff.
 */
package analytics.events2

import com.vk.push.common.analytics.BaseAnalyticsEvent
import com.vk.push.common.messaging.RemoteMessage
import com.vk.push.core.analytics.UpdatedAnalyticsEvent
import com.vk.push.core.analytics.setPushIds
import com.vk.push.core.analytics.setPushToken

public data class PushSkipAnalyticsEvent(
    public val pushToken: String?,
    public val messages: List<RemoteMessage>
) : BaseAnalyticsEvent("vkcm_sdk_client_skip_push"), UpdatedAnalyticsEvent {
    override fun getParams(): Map<String, String> = buildMap {
        setPushToken(pushToken)
        // The ids keep the order of messages; an empty list still reaches setPushIds.
        setPushIds(pushToken, messages.map { message -> message.messageId })
        put("reason", "token_diff")
    }
}
