// Stand-in for the VK push SDK's com.vk.push.common.messaging.RemoteMessage (not served here): a received push.
package com.vk.push.common.messaging

data class RemoteMessage(val messageId: String?, val token: String?)
