/*
 * Converts CallPayloadResponse to and from JSON, mapping callStatus, callStartDate and callEndDate
 * to the Kotlin properties status, start and end. Every field is optional, and unknown keys are
 * skipped.
 */
package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.util.Date

public class CallPayloadResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<CallPayloadResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("callStatus",
      "callStartDate", "callEndDate")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * Moshi has no built-in Date adapter, so the Moshi passed in must have one registered, or this
   * lookup fails when the adapter is built. That registered adapter decides the date format.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(), "start")

  override fun fromJson(reader: JsonReader): CallPayloadResponse {
    var status: String? = null
    var start: Date? = null
    var end: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader)
        1 -> start = dateAdapter.fromJson(reader)
        // Both dates share one adapter, so start and end always use the same format.
        2 -> end = dateAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return CallPayloadResponse(
        status = status,
        start = start,
        end = end,
    )
  }

  override fun toJson(writer: JsonWriter, value_: CallPayloadResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Output uses the JSON key names, not the property names, so a written object reads back
    // through fromJson.
    writer.name("callStatus")
    stringAdapter.toJson(writer, value_.status)
    writer.name("callStartDate")
    dateAdapter.toJson(writer, value_.start)
    writer.name("callEndDate")
    dateAdapter.toJson(writer, value_.end)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("CallPayloadResponse").append(')') }
}
