/*
 * Maps SeoResponse to a one-key JSON object holding entityId. Reading loops over every name, keeps
 * entityId and discards any other key together with its value, so extra fields are tolerated.
 * entityId must be present and non-null, or Moshi throws a JsonDataException that names it.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SeoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<SeoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("entityId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "entityId")

  override fun fromJson(reader: JsonReader): SeoResponse {
    var entityId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // If entityId appears twice, the last value wins, because each match overwrites the slot.
        0 -> entityId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entityId",
            "entityId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SeoResponse(
        entityId = entityId ?: throw Util.missingProperty("entityId", "entityId", reader))
  }

  override fun toJson(writer: JsonWriter, value_: SeoResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entityId")
    stringAdapter.toJson(writer, value_.entityId)
    writer.endObject()
  }

  /**
   * Capacity 33 equals the length of the resulting text, so the builder never grows.
   */
  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("SeoResponse").append(')') }
}
