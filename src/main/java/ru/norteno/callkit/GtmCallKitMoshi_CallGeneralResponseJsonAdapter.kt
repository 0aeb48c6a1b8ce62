/*
 * Reads and writes CallGeneralResponse JSON through Moshi's streaming reader and writer. fromJson
 * walks the object's keys, matches each against the options table, and hands the values to the
 * String and CallResponse adapters taken from the Moshi instance. Unknown keys are skipped. A null
 * or missing field throws. toJson writes both fields in a fixed order.
 */
package ru.norteno.callkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GtmCallKitMoshi_CallGeneralResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GtmCallKitMoshi.CallGeneralResponse>() {
  /**
   * Index order here is what selectName returns: 0 for status, 1 for data, and -1 for any other
   * key.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val callResponseAdapter: JsonAdapter<GtmCallKitMoshi.CallResponse> =
      moshi.adapter(GtmCallKitMoshi.CallResponse::class.java, emptySet(), "data")

  override fun toString(): String = buildString(57) {
      append("GeneratedJsonAdapter(").append("GtmCallKitMoshi.CallGeneralResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): GtmCallKitMoshi.CallGeneralResponse {
    var status: String? = null
    var data: GtmCallKitMoshi.CallResponse? = null
    reader.beginObject()
    // A duplicate key overwrites the earlier value, so the last one wins.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> data = callResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Presence is checked only after the whole object is read; for example, {"status":"ok"} reads
    // fully, then fails on data.
    return GtmCallKitMoshi.CallGeneralResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GtmCallKitMoshi.CallGeneralResponse?) {
    // A null value is refused here, so callers must wrap this adapter with nullSafe to write null.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("data")
    callResponseAdapter.toJson(writer, value_.data)
    writer.endObject()
  }
}
