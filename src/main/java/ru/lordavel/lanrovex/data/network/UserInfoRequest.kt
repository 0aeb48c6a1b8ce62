package ru.lordavel.lanrovex.data.network

import eg.p_2
import eg.u_2

/**
 * The JSON key is "user_info", so renaming body leaves the wire format unchanged.
 */
@u_2(generateAdapter = true)
data class UserInfoRequest(
    @p_2(name = "user_info")
    val body: RegionSnilsRequest
)
