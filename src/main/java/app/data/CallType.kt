/*
 * Moshi reads and writes these constants as the lowercase strings video and audio.
 */
package app.data

import com.squareup.moshi.Json

/**
 * How a call is held: with video or audio only (CallInfoPayload.callType).
 */
enum class CallType {
    @Json(name = "video")
    Video,

    @Json(name = "audio")
    Audio,
}
