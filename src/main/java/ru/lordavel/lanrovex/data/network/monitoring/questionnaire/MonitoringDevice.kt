/*
 * Describes a device in JSON with ten optional fields, each defaulting to null. The fields are a
 * nested Device, several identifiers, a type, a status, a withdrawDate parsed as a Date while
 * issueDate stays a raw string, an isMandatory flag and a model name.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import devicestatus.DeviceStatus
import app.medical.DeviceType
import java.util.Date

@JsonClass(generateAdapter = true)
data class MonitoringDevice(
    @Json(name = "device")
    val device: Device? = null,
    @Json(name = "deviceId")
    val deviceId: String? = null,
    @Json(name = "deviceType")
    val deviceType: DeviceType? = null,
    @Json(name = "id")
    val id: String? = null,
    @Json(name = "issueDate")
    val issueDate: String? = null,
    @Json(name = "monitoringId")
    val monitoringId: String? = null,
    @Json(name = "status")
    val status: DeviceStatus? = null,
    @Json(name = "withdrawDate")
    val withdrawDate: Date? = null,
    @Json(name = "isMandatory")
    val isMandatory: Boolean? = null,
    @Json(name = "model")
    val model: String? = null
)
