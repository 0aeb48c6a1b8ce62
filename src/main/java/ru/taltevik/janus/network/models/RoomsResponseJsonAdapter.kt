/*
 * Moshi adapter for RoomsResponse, whose only field is the JSON array under "rooms". Conversion of
 * each element is delegated to the list adapter Moshi builds for List<Room>, so this class handles
 * only the wrapping object. Unknown keys are skipped, and a null or missing "rooms" fails.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RoomsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RoomsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("rooms")

  /**
   * Built from a parameterized List<Room> type, so Moshi resolves the Room element adapter when
   * this adapter is constructed.
   */
  private val roomsAdapter: JsonAdapter<List<Room>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Room::class.java), emptySet(),
      "rooms")

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RoomsResponse").append(')')
  }

  override fun fromJson(reader: JsonReader): RoomsResponse {
    var rooms: List<Room>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rooms = roomsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rooms", "rooms",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty array yields an empty list and passes; only an absent key throws here.
    return RoomsResponse(
        rooms = rooms ?: throw Util.missingProperty("rooms", "rooms", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: RoomsResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rooms")
    roomsAdapter.toJson(writer, value_.rooms)
    writer.endObject()
  }
}
