/*
 * Parses and writes CommercialCreateConsultationResponse with Moshi. requestId is non-null and has
 * no default, so fromJson needs no bit mask and no reflective constructor. It fails on a JSON null
 * or a missing key and otherwise calls the constructor directly.
 */
package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.`internal`.Util

class CommercialCreateConsultationResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<CommercialCreateConsultationResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("requestId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "requestId")

  override fun toString(): String =
      "GeneratedJsonAdapter(CommercialCreateConsultationResponse)"

  override fun fromJson(reader: JsonReader): CommercialCreateConsultationResponse {
    var requestId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // An explicit null throws unexpectedNull at once, naming both the property and the JSON
          // key.
          requestId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("requestId", "requestId", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // requestId can still be null here only when the key never appeared, which raises
    // missingProperty instead.
    return CommercialCreateConsultationResponse(
        requestId = requestId ?: throw Util.missingProperty("requestId", "requestId", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: CommercialCreateConsultationResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("requestId")
    stringAdapter.toJson(writer, value.requestId)
    writer.endObject()
  }
}
