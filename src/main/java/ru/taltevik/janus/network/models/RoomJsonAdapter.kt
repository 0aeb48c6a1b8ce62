/*
 * Moshi adapter mapping Room to and from a JSON object with an integer "id" and a string
 * "description". fromJson buffers each field in a nullable local while scanning keys and builds
 * Room only once the object ends, so both keys are required but may come in any order. toJson
 * always writes "id" first, then "description".
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoomJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Room>() {
  /**
   * Indexes 0 and 1 in this list are the branch numbers matched in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "description")

  private val idAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")

  private val descriptionAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
      emptySet(), "description")

  override fun toString(): String = buildString(26) {
      append("GeneratedJsonAdapter(").append("Room").append(')')
  }

  override fun fromJson(reader: JsonReader): Room {
    var id: Int? = null
    var description: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null for either field throws at once, and a repeated key overwrites the
        // earlier value.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> description = descriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "description", "description", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Either key absent raises a missing-property error naming the JSON key; for example, {"id":
    // 3} fails on description.
    return Room(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        description = description ?: throw Util.missingProperty("description", "description",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Room?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("description")
    descriptionAdapter.toJson(writer, value_.description)
    writer.endObject()
  }
}
