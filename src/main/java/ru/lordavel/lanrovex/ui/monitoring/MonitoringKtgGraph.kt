/*
 * One graph point read from JSON, a nullable float key paired with a nullable integer value.
 */
package ru.lordavel.lanrovex.ui.monitoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringKtgGraph(
    @Json(name = "key") val key: Float?,
    @Json(name = "value") val value: Int?
)
