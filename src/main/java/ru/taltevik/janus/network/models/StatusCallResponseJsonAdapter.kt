/*
 * Moshi adapter reading and writing StatusCallResponse as a JSON object whose single "status"
 * string is required. Keys other than "status" are skipped together with their values, and a
 * repeated key keeps its last value. toJson refuses a null response rather than writing JSON null.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class StatusCallResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<StatusCallResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status")

  private val statusAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("StatusCallResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): StatusCallResponse {
    var status: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null here throws immediately instead of leaving status unset.
        0 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For input {} the loop ends with status still null, and this throws a missing-property error.
    return StatusCallResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: StatusCallResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.endObject()
  }
}
