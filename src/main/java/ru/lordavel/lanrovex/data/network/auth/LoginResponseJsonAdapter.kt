/*
 * Converts the two-key sign-in envelope to and from JSON and hands the nested data object to the
 * LoginDataResponse adapter that Moshi supplies. Keys may come in any order, and unknown keys are
 * skipped. Both keys are required and must not be null. toJson always writes status first, then
 * data.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * This adapter is obtained from Moshi rather than built directly, so whatever adapter Moshi
   * resolves for LoginDataResponse parses the nested object.
   */
  private val loginDataResponseAdapter: JsonAdapter<LoginDataResponse> =
      moshi.adapter(LoginDataResponse::class.java, emptySet(), "data")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LoginResponse").append(')') }

  override fun fromJson(reader: JsonReader): LoginResponse {
    var status: String? = null
    var data: LoginDataResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        // This call consumes the entire nested object, so the loop resumes at the next outer key.
        1 -> data = loginDataResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
            "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, including any nested arrays or objects, which
          // keeps the loop aligned on the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: LoginResponse?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, `value_`.status)
    writer.name("data")
    loginDataResponseAdapter.toJson(writer, `value_`.data)
    writer.endObject()
  }
}
