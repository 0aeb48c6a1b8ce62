/*
 * Reads and writes WebSocketChatParams as a JSON object with a single consultationId key. fromJson
 * skips any other key and leaves consultationId null when the key is absent or its value is null.
 * toJson always writes the key and refuses a null params object.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WebSocketChatParamsJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocketChatParams>() {
  private val options: JsonReader.Options = JsonReader.Options.of("consultationId")

  /**
   * Uses the boxed Long type, so a JSON null becomes null instead of failing as it would for a
   * primitive long.
   */
  private val consultationIdAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "consultationId")

  override fun fromJson(reader: JsonReader): WebSocketChatParams {
    reader.beginObject()
    var consultationId: Long? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> consultationId = consultationIdAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WebSocketChatParams(
        consultationId = consultationId,
    )
  }

  override fun toJson(writer: JsonWriter, value: WebSocketChatParams?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("consultationId")
    consultationIdAdapter.toJson(writer, value.consultationId)
    writer.endObject()
  }

  /**
   * The capacity of 41 matches the length of the built string.
   */
  override fun toString(): String = buildString(41) {
    append("GeneratedJsonAdapter(").append("WebSocketChatParams").append(')')
  }
}
