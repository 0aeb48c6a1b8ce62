package ru.lordavel.lanrovex.data.network

import eg.p_2
import eg.u_2

/**
 * The token is sent under the JSON key "deviceId", not "pushToken". None of the three has a
 * default.
 */
@u_2(generateAdapter = true)
data class PushTokenRequest(
    @p_2(name = "deviceId")
    val pushToken: String,
    @p_2(name = "applicationType")
    val applicationType: Int,
    @p_2(name = "clientPlatform")
    val clientPlatform: Int,
)
