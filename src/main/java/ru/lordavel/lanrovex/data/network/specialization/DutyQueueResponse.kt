package ru.lordavel.lanrovex.data.network.specialization

import com.squareup.moshi.Json

/**
 * A duty queue (the doctors on duty for a specialization). The commercial API names it title, the
 * state one name; enabled null means enabled.
 */
data class DutyQueueResponse(
    @Json(name = "id") val id: String,
    @Json(name = "title") val title: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "enabled") val enabled: Boolean? = null,
)
