// Stand-in for the VK push SDK's com.vk.push.common.AppInfo (not served here): the app a push host runs in.
package com.vk.push.common

data class AppInfo(val packageName: String)
