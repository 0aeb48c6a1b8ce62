/*
 * Moshi adapter that converts RoomIdRequest to and from a JSON object with a single integer "id"
 * key. Reading matches the object's names against a prebuilt option list, keeps the last "id"
 * value seen and skips any other key. Writing emits just that one key.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RoomIdRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RoomIdRequest>() {
  /**
   * Name index 0 returned by selectName in fromJson stands for "id", so this list must stay in
   * step with the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id")

  private val roomIdAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "roomId")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RoomIdRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): RoomIdRequest {
    var roomId: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> roomId = roomIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("roomId", "id",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A missing "id" throws here, only after the whole object has been read; an explicit JSON null
    // throws earlier, at the read itself.
    return RoomIdRequest(
        roomId = roomId ?: throw Util.missingProperty("roomId", "id", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RoomIdRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    roomIdAdapter.toJson(writer, value_.roomId)
    writer.endObject()
  }
}
