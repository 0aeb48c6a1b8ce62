/*
 * Converts a RegionResponse to and from a JSON object through Moshi. fromJson walks the object's
 * names once, matches each against the options table by index and hands the value to a per-type
 * adapter taken from the Moshi instance. It builds the result only after the closing brace. toJson
 * writes the same six names in a fixed order. id, code, okatoCode, constitutionCode and isActive
 * must be present and non-null, while name may be absent or null.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RegionResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RegionResponse>() {
  /**
   * selectName returns positions in this list, so indexes 0 to 5 must stay in step with the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name",
      "okatoCode", "constitutionCode", "isActive")

  /**
   * One Long adapter serves all four numeric fields, and the trailing name only labels it in
   * Moshi's error messages.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java,
      emptySet(), "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
      emptySet(), "isActive")

  override fun fromJson(reader: JsonReader): RegionResponse {
    // Each slot stays null until its name is seen, which is how a missing field is detected after
    // the loop.
    var id: Long? = null
    var code: Long? = null
    var okatoCode: Long? = null
    var constitutionCode: Long? = null
    var isActive: Boolean? = null
    var name: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for a required field fails at once with its name and path, instead
        // of being reported later as missing.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> code = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
            reader)
        2 -> name = stringAdapter.fromJson(reader)
        3 -> okatoCode = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("okatoCode",
            "okatoCode", reader)
        4 -> constitutionCode = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("constitutionCode",
            "constitutionCode", reader)
        5 -> isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
            "isActive", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Named arguments are evaluated in the order written, so {"id":1,"code":2} fails on okatoCode,
    // the first absent required field checked.
    return RegionResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        code = code ?: throw Util.missingProperty("code", "code", reader),
        okatoCode = okatoCode ?: throw Util.missingProperty("okatoCode", "okatoCode", reader),
        constitutionCode = constitutionCode ?: throw Util.missingProperty("constitutionCode",
            "constitutionCode", reader),
        isActive = isActive ?: throw Util.missingProperty("isActive", "isActive", reader),
        name = name)
  }

  override fun toJson(writer: JsonWriter, value_: RegionResponse?) {
    if (value_ == null) {
      // Null is refused here, so nullable values need the nullSafe() wrapper the message names.
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("code")
    longAdapter.toJson(writer, value_.code)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("okatoCode")
    longAdapter.toJson(writer, value_.okatoCode)
    writer.name("constitutionCode")
    longAdapter.toJson(writer, value_.constitutionCode)
    writer.name("isActive")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.endObject()
  }

  /**
   * The capacity 36 is exactly the length of the built text: 21 characters of prefix, 14 of
   * RegionResponse and 1 closing parenthesis.
   */
  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("RegionResponse").append(')') }
}
