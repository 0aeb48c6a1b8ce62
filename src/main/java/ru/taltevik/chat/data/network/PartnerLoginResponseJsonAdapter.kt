/*
 * Maps PartnerLoginResponse to and from JSON: status goes through a nullable String adapter, data
 * is handed to the Moshi adapter for PartnerLoginDataResponse, and unknown keys are skipped.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class PartnerLoginResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<PartnerLoginResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * Looked up once when the adapter is built and reused for every call; it parses the nested data
   * object.
   */
  private val dataAdapter: JsonAdapter<PartnerLoginDataResponse?> =
      moshi.adapter(PartnerLoginDataResponse::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): PartnerLoginResponse {
    var status: String? = null
    var data: PartnerLoginDataResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader)
        // A JSON null here is read as null data rather than failing.
        1 -> data = dataAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return PartnerLoginResponse(
        status = status,
        data = data,
    )
  }

  override fun toJson(writer: JsonWriter, value_: PartnerLoginResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("data")
    dataAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  /**
   * The capacity 42 is the exact length of the result: 21 for the prefix, 20 for the class name
   * and 1 for the closing parenthesis.
   */
  public override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("PartnerLoginResponse").append(')') }
}
