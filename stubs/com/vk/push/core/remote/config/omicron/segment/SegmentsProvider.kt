// Stand-in for the VK push SDK's remote config SegmentsProvider (not served here): the segments a config is asked for.
package com.vk.push.core.remote.config.omicron.segment

interface SegmentsProvider {
    fun getSegments(): Map<String, String>
}
