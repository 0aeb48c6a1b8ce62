/*
 * Reads and writes RegionSnilsRequest as a two-field JSON object and hands each value to a Moshi
 * adapter for its type. Both fields are optional, so fromJson never throws for a missing or null
 * field. An absent name leaves its value null, and unknown keys are skipped with their values.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RegionSnilsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<RegionSnilsRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("region", "snils")

  /**
   * The boxed type from javaObjectType gives a nullable adapter, so a JSON null for region passes
   * through as null instead of failing.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "region")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "snils")

  override fun fromJson(reader: JsonReader): RegionSnilsRequest {
    var region: Long? = null
    var snils: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> region = longAdapter.fromJson(reader)
        1 -> snils = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys stay null here, so {} becomes RegionSnilsRequest(null, null).
    return RegionSnilsRequest(
        region = region,
        snils = snils)
  }

  override fun toJson(writer: JsonWriter, value_: RegionSnilsRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("region")
    longAdapter.toJson(writer, value_.region)
    writer.name("snils")
    stringAdapter.toJson(writer, value_.snils)
    writer.endObject()
  }

  /**
   * 40 is the length of the text built below, so the builder never needs to grow.
   */
  override fun toString(): String = buildString(40) {
      append("GeneratedJsonAdapter(").append("RegionSnilsRequest").append(')') }
}
