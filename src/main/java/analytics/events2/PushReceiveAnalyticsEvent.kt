/*
 * Analytics event named vkcm_sdk_client_receive_push for one RemoteMessage; getParams fills a map
 * with the message's token, then with a push id made from the token and messageId.
 */
package analytics.events2

import com.vk.push.common.analytics.BaseAnalyticsEvent
import com.vk.push.common.messaging.RemoteMessage
import com.vk.push.core.analytics.UpdatedAnalyticsEvent
import com.vk.push.core.analytics.setPushId
import com.vk.push.core.analytics.setPushToken

public data class PushReceiveAnalyticsEvent(
    public val message: RemoteMessage
) : BaseAnalyticsEvent("vkcm_sdk_client_receive_push"), UpdatedAnalyticsEvent {
    override fun getParams(): Map<String, String> = buildMap {
        setPushToken(message.token)
        // The token goes to setPushId as well, so the id is built from the same token value.
        setPushId(message.token, message.messageId)
    }
}
