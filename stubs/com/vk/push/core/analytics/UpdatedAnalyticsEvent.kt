// Stand-in for the VK push SDK's com.vk.push.core.analytics event helpers (not served here): the mark of events in
// the updated format, and the parameters that tie an event to a push token and pushes. A push id is the message
// id bound to its token ("token:messageId"); a null message id adds nothing.
package com.vk.push.core.analytics

interface UpdatedAnalyticsEvent

fun MutableMap<String, String>.setPushToken(token: String?) {
    if (token != null) {
        put("push_token", token)
    }
}

fun MutableMap<String, String>.setPushId(token: String?, messageId: String?) {
    if (messageId != null) {
        put("push_id", pushId(token, messageId))
    }
}

fun MutableMap<String, String>.setPushIds(token: String?, messageIds: List<String?>) {
    put("push_ids", messageIds.filterNotNull().joinToString(",") { pushId(token, it) })
}

private fun pushId(token: String?, messageId: String): String = if (token == null) messageId else "$token:$messageId"
