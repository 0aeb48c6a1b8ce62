/*
 * Parses and writes ChatMessageListResponse, which holds the status string plus a list of
 * WebSocketChatMessage objects. The list adapter is built from a parameterized List type and
 * fetched from Moshi, which therefore also needs an adapter for WebSocketChatMessage. Parsing
 * checks in two stages: null checks for each key inside the loop, then presence checks when the
 * object is built.
 */
package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util
import ru.taltevik.core.data.network.WebSocketChatMessage

/**
 * JSON adapter for [ChatMessageListResponse].
 *
 * `status` and `data` are required; a missing or null value throws.
 */
public class ChatMessageListResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<ChatMessageListResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * Types.newParameterizedType keeps the element type, which List::class.java alone would lose to
   * erasure.
   */
  private val listOfWebSocketChatMessageAdapter: JsonAdapter<List<WebSocketChatMessage>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      WebSocketChatMessage::class.java), emptySet(), "data")

  override fun fromJson(reader: JsonReader): ChatMessageListResponse {
    var status: String? = null
    var data: List<WebSocketChatMessage>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An explicit JSON null fails here with unexpectedNull. An absent key is caught later by
        // missingProperty, so the two cases produce different messages.
        0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status", "status",
            reader)
        1 -> data = listOfWebSocketChatMessageAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("data_", "data", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChatMessageListResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        data = data ?: throw Util.missingProperty("data_", "data", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChatMessageListResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value_.status)
    writer.name("data")
    listOfWebSocketChatMessageAdapter.toJson(writer, value_.data)
    writer.endObject()
  }

  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("ChatMessageListResponse").append(')') }
}
