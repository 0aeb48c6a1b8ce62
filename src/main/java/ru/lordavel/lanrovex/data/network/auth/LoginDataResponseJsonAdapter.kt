/*
 * Converts LoginDataResponse to and from JSON with Moshi's streaming reader and writer, and Moshi
 * finds it through the @JsonClass annotation on the data class. fromJson accepts the keys in any
 * order, matches each against a prebuilt options table and collects the values into nullable
 * locals. It builds the object only after the closing brace, once it knows all three keys were
 * present. toJson always writes the three keys in a fixed order.
 */
package ru.lordavel.lanrovex.data.network.auth

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginDataResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<LoginDataResponse>() {
  /**
   * The position of each name here is the selectName result handled in fromJson, so reordering
   * these names means renumbering the when branches.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("token", "refreshToken", "isProfileFilledIn")

  /**
   * This adapter serves both string properties; the trailing name only labels lookup errors.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "token")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isProfileFilledIn")

  override fun toString(): String = buildString(33) {
      append("GeneratedJsonAdapter(").append("LoginDataResponse").append(')') }

  override fun fromJson(reader: JsonReader): LoginDataResponse {
    var token: String? = null
    var refreshToken: String? = null
    var isProfileFilledIn: Boolean? = null
    reader.beginObject()
    // If a key repeats, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null is rejected here instead of being stored, so it fails with a different error
        // than an absent key does at the end.
        0 -> token = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("token", "token",
            reader)
        1 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "refreshToken", "refreshToken", reader)
        2 -> isProfileFilledIn = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "isProfileFilledIn", "isProfileFilledIn", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Any value still null here means its key never appeared; for example
    // {"token":"a","refreshToken":"b"} fails on isProfileFilledIn.
    return LoginDataResponse(
        token = token ?: throw Util.missingProperty("token", "token", reader),
        refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken", "refreshToken",
            reader),
        isProfileFilledIn = isProfileFilledIn ?: throw Util.missingProperty("isProfileFilledIn",
            "isProfileFilledIn", reader)
    )
  }

  override fun toJson(writer: JsonWriter, `value_`: LoginDataResponse?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("token")
    stringAdapter.toJson(writer, `value_`.token)
    writer.name("refreshToken")
    stringAdapter.toJson(writer, `value_`.refreshToken)
    writer.name("isProfileFilledIn")
    booleanAdapter.toJson(writer, `value_`.isProfileFilledIn)
    writer.endObject()
  }
}
