/*
 * Reads and writes SendChatMessageResponse as a JSON object with status and data keys. The data
 * value is passed whole to whatever adapter Moshi supplies for WebSocketChatMessage, so that
 * nested object's format is decided there, not here. Both keys are required. A JSON null fails
 * while its key is being read, and an absent key fails after the closing brace.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.taltevik.core.data.network.WebSocketChatMessage

class SendChatMessageResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<SendChatMessageResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  /**
   * The adapter itself may return null for a JSON null, and the elvis checks in fromJson turn that
   * into an error.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  private val webSocketChatMessageAdapter: JsonAdapter<WebSocketChatMessage> =
      moshi.adapter(WebSocketChatMessage::class.java, emptySet(), "data")

  override fun fromJson(reader: JsonReader): SendChatMessageResponse {
    var status: String? = null
    var data: WebSocketChatMessage? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        1 -> data = webSocketChatMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "data_", "data", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // status is checked before data, so an empty object {} reports status as the missing property.
    return SendChatMessageResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader))
  }

  /**
   * Serialization always writes both keys in the order status then data, whatever order they were
   * read in.
   */
  override fun toJson(writer: JsonWriter, value_: SendChatMessageResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("data")
    webSocketChatMessageAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("SendChatMessageResponse").append(')') }
}
