/*
 * Converts ScheduleRequest to and from JSON, mapping the snake_case keys doctor_id and user_info
 * onto camel-case properties. The nested user_info object goes through a RegionSnilsRequest
 * adapter taken from the same Moshi instance, so that adapter's rules apply inside it. doctor_id
 * may be absent or null. user_info must appear and be non-null.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ScheduleRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ScheduleRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("doctor_id", "user_info")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "doctorId")

  /**
   * This adapter is requested from moshi rather than built here, so whichever adapter is
   * registered for RegionSnilsRequest is the one used.
   */
  private val regionSnilsRequestAdapter: JsonAdapter<RegionSnilsRequest> =
      moshi.adapter(RegionSnilsRequest::class.java, emptySet(), "userInfo")

  override fun fromJson(reader: JsonReader): ScheduleRequest {
    var userInfo: RegionSnilsRequest? = null
    var doctorId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> doctorId = stringAdapter.fromJson(reader)
        // The error names both the Kotlin property and the JSON key, userInfo and user_info, so a
        // failure can be traced from either side.
        1 -> userInfo = regionSnilsRequestAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "userInfo", "user_info", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // If user_info never appeared, the object fails here after the whole body was read, even when
    // doctor_id was valid.
    return ScheduleRequest(
        doctorId = doctorId,
        userInfo = userInfo ?: throw Util.missingProperty("userInfo", "user_info", reader))
  }

  override fun toJson(writer: JsonWriter, value_: ScheduleRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("doctor_id")
    stringAdapter.toJson(writer, value_.doctorId)
    writer.name("user_info")
    regionSnilsRequestAdapter.toJson(writer, value_.userInfo)
    writer.endObject()
  }

  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ScheduleRequest").append(')') }
}
