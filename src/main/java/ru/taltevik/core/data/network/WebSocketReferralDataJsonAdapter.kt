/*
 * Converts WebSocketReferralData to and from JSON, where the id property travels under the key
 * referralId. fromJson matches the two keys by index, skips any others and builds the object
 * directly, leaving absent fields null. toJson writes referralId and then type, and throws for a
 * null object.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.consultation.ReferralType

class WebSocketReferralDataJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocketReferralData>() {
  /**
   * Index 0 is referralId and index 1 is type, matching the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("referralId", "type")

  private val referralIdAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "id")

  private val typeAdapter: JsonAdapter<ReferralType> = moshi.adapter(ReferralType::class.java,
      emptySet(), "type")

  override fun fromJson(reader: JsonReader): WebSocketReferralData {
    reader.beginObject()
    var referralId: String? = null
    var type: ReferralType? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // A key outside options is dropped along with its value, so extra server fields do not
          // break parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> referralId = referralIdAdapter.fromJson(reader)
        1 -> type = typeAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    // The local referralId feeds the id parameter, and either argument may be null.
    return WebSocketReferralData(
        id = referralId,
        type = type,
    )
  }

  override fun toJson(writer: JsonWriter, value: WebSocketReferralData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("referralId")
    referralIdAdapter.toJson(writer, value.id)
    writer.name("type")
    typeAdapter.toJson(writer, value.type)
    writer.endObject()
  }

  /**
   * The capacity of 43 is the exact length of the result.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("WebSocketReferralData").append(')')
  }
}
