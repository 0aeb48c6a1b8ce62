/*
 * Request body carrying one required, non-null taskId string.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringToProcessRequest(
        @Json(name = "taskId")
        val taskId: String
)
