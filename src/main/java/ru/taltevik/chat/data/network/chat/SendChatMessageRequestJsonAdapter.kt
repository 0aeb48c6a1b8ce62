/*
 * Converts SendChatMessageRequest to and from a JSON object with five optional keys. Each number
 * goes through a boxed Long or Int adapter, and the three strings share one String adapter, so
 * every field may be null or absent. toJson writes all five keys in a fixed order, and the
 * writer's serializeNulls setting decides whether null values appear.
 */
package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class SendChatMessageRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<SendChatMessageRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("consultationId", "text",
      "messageType", "payload", "clientMessageId")

  /**
   * javaObjectType gives java.lang.Long, whose Moshi adapter accepts null; the primitive long
   * adapter would reject a JSON null.
   */
  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "consultationId")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "messageType")

  override fun fromJson(reader: JsonReader): SendChatMessageRequest {
    var consultationId: Long? = null
    var text: String? = null
    var messageType: Int? = null
    var payload: String? = null
    var clientMessageId: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> consultationId = longAdapter.fromJson(reader)
        1 -> text = stringAdapter.fromJson(reader)
        // The Int adapter throws on a number that has a fraction, for example 2.5, or that does
        // not fit in an Int.
        2 -> messageType = intAdapter.fromJson(reader)
        3 -> payload = stringAdapter.fromJson(reader)
        // The same stringAdapter serves text, payload and clientMessageId. The name "text" passed
        // when it was built only names the first property that uses it.
        4 -> clientMessageId = stringAdapter.fromJson(reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SendChatMessageRequest(
        consultationId = consultationId,
        text = text,
        messageType = messageType,
        payload = payload,
        clientMessageId = clientMessageId,
    )
  }

  override fun toJson(writer: JsonWriter, value_: SendChatMessageRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("consultationId")
    longAdapter.toJson(writer, value_.consultationId)
    writer.name("text")
    stringAdapter.toJson(writer, value_.text)
    writer.name("messageType")
    intAdapter.toJson(writer, value_.messageType)
    writer.name("payload")
    stringAdapter.toJson(writer, value_.payload)
    writer.name("clientMessageId")
    stringAdapter.toJson(writer, value_.clientMessageId)
    writer.endObject()
  }

  public override fun toString(): String = buildString(44) {
      append("GeneratedJsonAdapter(").append("SendChatMessageRequest").append(')') }
}
