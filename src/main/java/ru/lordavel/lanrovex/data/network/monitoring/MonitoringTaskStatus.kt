/*
 * Holds a single integer status read from a JSON object's "status" key.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringTaskStatus(@Json(name = "status") val status: Int)
