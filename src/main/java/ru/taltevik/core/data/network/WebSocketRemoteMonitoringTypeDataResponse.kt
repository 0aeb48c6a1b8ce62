/*
 * A monitoring task update with numeric and GUID ids for the task and the monitoring, plus a state
 * code; every field is nullable and defaults to null.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class WebSocketRemoteMonitoringTypeDataResponse(
  @Json(name = "taskId") val taskId: Long? = null,
  @Json(name = "monitoringId") val monitoringId: Long? = null,
  @Json(name = "monitoringIdGuid") val monitoringIdGuid: String? = null,
  @Json(name = "taskIdGuid") val taskIdGuid: String? = null,
  @Json(name = "state") val state: Int? = null,
)
