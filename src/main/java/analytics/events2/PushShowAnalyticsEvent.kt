/*
 * Analytics event named vkcm_sdk_client_show_push for one RemoteMessage; getParams puts the
 * message's token, then a push id made from that token and messageId, into a new map.
 */
package analytics.events2

import com.vk.push.common.analytics.BaseAnalyticsEvent
import com.vk.push.common.messaging.RemoteMessage
import com.vk.push.core.analytics.UpdatedAnalyticsEvent
import com.vk.push.core.analytics.setPushId
import com.vk.push.core.analytics.setPushToken

public data class PushShowAnalyticsEvent(
    public val message: RemoteMessage
) : BaseAnalyticsEvent("vkcm_sdk_client_show_push"), UpdatedAnalyticsEvent {
    override fun getParams(): Map<String, String> = buildMap {
        setPushToken(message.token)
        // The id gets the same token that the line above wrote.
        setPushId(message.token, message.messageId)
    }
}
