/*
 * Converts ReferralRequest to and from a JSON object with a single referralId key. Reading walks
 * the object once and matches names through the options table, skipping any other key together
 * with its value. A missing key leaves the id null, and a repeated key keeps the last value read.
 * Writing always emits the key, and a null request is rejected rather than written as JSON null.
 */
package ru.lordavel.lanrovex.data.network.prescription

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * The generated JSON adapter for [ReferralRequest].
 */
public class ReferralRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ReferralRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("referralId")

  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, Util.NO_ANNOTATIONS, "referralId")

  override fun fromJson(reader: JsonReader): ReferralRequest {
    var referralId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName returns the position of the name in options, so branch 0 must stay tied to the
      // first name listed there.
      when (reader.selectName(options)) {
        0 -> referralId = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ReferralRequest(
      referralId = referralId
    )
  }

  override fun toJson(writer: JsonWriter, value: ReferralRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("referralId")
    stringAdapter.toJson(writer, value.referralId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("ReferralRequest").append(')')
    }
}
