/*
 * Holds one monitoring's details as read from JSON; every field is nullable and defaults to null,
 * so a key missing from the payload leaves its field null, and each @Json name matches its Kotlin
 * name.
 */
package ru.lordavel.lanrovex.data.network.monitoring.detail

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class MonitoringDetailsResponse(
  @Json(name = "name")
  val name: String? = null,
  @Json(name = "startDate")
  val startDate: Date? = null,
  @Json(name = "endDate")
  val endDate: Date? = null,
  @Json(name = "withoutMeasurements")
  val withoutMeasurements: Boolean? = null,
  @Json(name = "disease")
  val disease: String? = null,
  @Json(name = "doctorSpecialization")
  val doctorSpecialization: DoctorSpecialization? = null,
  @Json(name = "doctor")
  val doctor: MonitoringDetailDoctor? = null,
)
