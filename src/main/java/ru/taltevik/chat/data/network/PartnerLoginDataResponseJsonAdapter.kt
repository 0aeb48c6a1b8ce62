/*
 * Converts a JSON object to and from PartnerLoginDataResponse, reading the token and refreshToken
 * keys in any order through one shared nullable String adapter.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PartnerLoginDataResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PartnerLoginDataResponse>() {
  /**
   * selectName returns a key's index in this list, so the branches of the when below must follow
   * the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("token", "refreshToken")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "token")

  override fun fromJson(reader: JsonReader): PartnerLoginDataResponse {
    var token: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and an absent key leaves the field null.
        0 -> token = stringAdapter.fromJson(reader)
        1 -> refreshToken = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown keys are skipped along with their values, so extra fields do not make parsing
          // fail.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PartnerLoginDataResponse(
        token = token,
        refreshToken = refreshToken,
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartnerLoginDataResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, value_.token)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }

  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("PartnerLoginDataResponse").append(')') }
}
