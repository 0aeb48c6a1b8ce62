/*
 * Converts WebSocketChatMessage objects to and from JSON objects through Moshi. Field adapters are
 * looked up once from the Moshi instance in the constructor and then reused, and fields of the
 * same type share one adapter. fromJson collects each known key into a local variable. If params
 * was present it calls the plain constructor; otherwise it uses the reflective defaults
 * constructor cached in constructorRef, so params takes its class default. toJson writes all
 * eleven keys in a fixed order, and both directions reject a null message.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class WebSocketChatMessageJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocketChatMessage>() {
  /**
   * The order of keys here fixes the indices selectName returns: id is 0 and params is 10.
   * Reordering this list means renumbering the when branches and the params mask bit.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "text", "messageType",
      "payload", "createdAt", "updatedAt", "chatId", "memberId", "clientMessageId", "member",
      "params")

  /**
   * Shared by id, messageType, chatId and memberId. Those four fields are required, so a JSON null
   * for any of them throws unexpectedNull in fromJson.
   */
  private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

  /**
   * Also reads and writes payload and clientMessageId, and a JSON null is kept as null.
   */
  private val textAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "text")

  /**
   * Used for both createdAt and updatedAt. Moshi has no built-in adapter for java.util.Date, so
   * this lookup needs one registered with the Moshi instance.
   */
  private val createdAtAdapter: JsonAdapter<Date> = moshi.adapter(Date::class.java, emptySet(),
      "createdAt")

  private val memberAdapter: JsonAdapter<WebSocketChatMember?> =
      moshi.adapter(WebSocketChatMember::class.java, emptySet(), "chatMember")

  private val paramsAdapter: JsonAdapter<WebSocketChatParams?> =
      moshi.adapter(WebSocketChatParams::class.java, emptySet(), "chatParams")

  @Volatile
  private var constructorRef: Constructor<WebSocketChatMessage>? = null

  override fun fromJson(reader: JsonReader): WebSocketChatMessage {
    var result: WebSocketChatMessage? = null
    reader.beginObject()
    // A set bit marks a constructor parameter that takes its default value
    var mask = -1
    // Unset locals stay null, and required ones are checked only after the whole object has been
    // read.
    var id: String? = null
    var text: String? = null
    var messageType: String? = null
    var payload: String? = null
    var createdAt: Date? = null
    var updatedAt: Date? = null
    var chatId: String? = null
    var memberId: String? = null
    var clientMessageId: String? = null
    var member: WebSocketChatMember? = null
    var params: WebSocketChatParams? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // selectName returned -1 for a key outside options, so its name and value are skipped
          // rather than failing the parse.
          reader.skipName()
          reader.skipValue()
        }
        // A present but null id throws unexpectedNull here, while an absent id is caught later by
        // missingProperty.
        0 -> id = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> text = textAdapter.fromJson(reader)
        2 -> messageType = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("messageType",
            "messageType", reader)
        3 -> payload = textAdapter.fromJson(reader)
        4 -> createdAt = createdAtAdapter.fromJson(reader)
        5 -> updatedAt = createdAtAdapter.fromJson(reader)
        6 -> chatId = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("chatId", "chatId",
            reader)
        7 -> memberId = idAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberId",
            "memberId", reader)
        8 -> {
          clientMessageId = textAdapter.fromJson(reader)
        }
        9 -> member = memberAdapter.fromJson(reader)
        10 -> {
          params = paramsAdapter.fromJson(reader)
          // Clears bit 10 (0x400 = 1 shl 10), which matches params at index 10. Any params key in
          // the JSON, even an explicit null, therefore overrides the constructor default.
          mask = mask and 0x400.inv()
        }
      }
    }
    reader.endObject()
    // 0xfffffbff is -1 with only bit 10 cleared, so this branch runs exactly when the params key
    // was read; otherwise mask is still -1.
    if (mask == 0xfffffbff.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WebSocketChatMessage(
          id ?: throw Util.missingProperty("id", "id", reader),
          text,
          messageType ?: throw Util.missingProperty("messageType", "messageType", reader),
          payload,
          createdAt,
          updatedAt,
          chatId ?: throw Util.missingProperty("chatId", "chatId", reader),
          memberId ?: throw Util.missingProperty("memberId", "memberId", reader),
          clientMessageId,
          member,
          params
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor : Constructor<WebSocketChatMessage> = this.constructorRef ?:
      WebSocketChatMessage::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, String::class.java, Date::class.java, Date::class.java, String::class.java, String::class.java, String::class.java,
          WebSocketChatMember::class.java, WebSocketChatParams::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // mask tells the defaults constructor which parameters to replace with defaults. The
      // trailing null fills the marker parameter that sets this constructor apart from the plain
      // one.
      result = constructor.newInstance(
          id ?: throw Util.missingProperty("id", "id", reader),
          text,
          messageType ?: throw Util.missingProperty("messageType", "messageType", reader),
          payload,
          createdAt,
          updatedAt,
          chatId ?: throw Util.missingProperty("chatId", "chatId", reader),
          memberId ?: throw Util.missingProperty("memberId", "memberId", reader),
          clientMessageId,
          member,
          params,
          mask,
          null
      )
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value: WebSocketChatMessage?) {
    // Null messages are refused, so callers that need nullable output wrap this adapter with
    // nullSafe().
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    // Every key is written even when its value is null; whether a null is actually emitted depends
    // on the writer's serializeNulls setting.
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("text")
    textAdapter.toJson(writer, value.text)
    writer.name("messageType")
    idAdapter.toJson(writer, value.messageType)
    writer.name("payload")
    textAdapter.toJson(writer, value.payload)
    writer.name("createdAt")
    createdAtAdapter.toJson(writer, value.createdAt)
    writer.name("updatedAt")
    createdAtAdapter.toJson(writer, value.updatedAt)
    writer.name("chatId")
    idAdapter.toJson(writer, value.chatId)
    writer.name("memberId")
    idAdapter.toJson(writer, value.memberId)
    writer.name("clientMessageId")
    textAdapter.toJson(writer, value.clientMessageId)
    writer.name("member")
    memberAdapter.toJson(writer, value.member)
    writer.name("params")
    paramsAdapter.toJson(writer, value.params)
    writer.endObject()
  }

  /**
   * The capacity of 42 is the exact length of the resulting string: 21 + 20 + 1.
   */
  override fun toString(): String = buildString(42) {
    append("GeneratedJsonAdapter(").append("WebSocketChatMessage").append(')')
  }
}
