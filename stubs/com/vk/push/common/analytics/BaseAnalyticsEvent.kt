// Stand-in for the VK push SDK's com.vk.push.common.analytics.BaseAnalyticsEvent (not served here): a named
// analytics event with its parameters.
package com.vk.push.common.analytics

abstract class BaseAnalyticsEvent(val eventName: String) {
    open fun getParams(): Map<String, String> = emptyMap()
}
