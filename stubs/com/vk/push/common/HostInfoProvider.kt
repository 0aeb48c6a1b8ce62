// Stand-in for the VK push SDK's com.vk.push.common.HostInfoProvider (not served here): where the push server is.
package com.vk.push.common

interface HostInfoProvider {
    val scheme: String
    val host: String
    val port: Int?
}
