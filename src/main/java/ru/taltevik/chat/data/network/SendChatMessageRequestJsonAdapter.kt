/*
 * Serializes SendChatMessageRequest with Moshi, sharing three adapters across five fields: one
 * Long, one Int and one String adapter used for text, payload and clientMessageId. fromJson
 * accepts any subset of keys and raises no missing-property or null errors, leaving absent values
 * null. toJson writes all five keys in the order of the options table.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects

internal class SendChatMessageRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SendChatMessageRequest>() {
    /**
     * Positions 0 to 4 map to the when branches in fromJson, so reordering here requires
     * reordering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "consultationId",
        "text",
        "messageType",
        "payload",
        "clientMessageId",
    )
    /**
     * javaObjectType requests the boxed java.lang.Long, so the adapter can carry null, which the
     * primitive long cannot.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, Util.NO_ANNOTATIONS, "consultationId",
    )
    /**
     * Shared by text, payload and clientMessageId, since all three are nullable strings.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, Util.NO_ANNOTATIONS, "text",
    )
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, Util.NO_ANNOTATIONS, "messageType",
    )

    override fun fromJson(reader: JsonReader): SendChatMessageRequest {
        var consultationId: Long? = null
        var text: String? = null
        var messageType: Int? = null
        var payload: String? = null
        var clientMessageId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON number too large for a Long makes the Long adapter throw rather than
                // truncate, e.g. 9223372036854775808.
                0 -> consultationId = longAdapter.fromJson(reader)

                1 -> text = stringAdapter.fromJson(reader)

                2 -> messageType = integerAdapter.fromJson(reader)

                // payload is read as a string, so a nested JSON object here fails; it must arrive
                // already encoded as text.
                3 -> payload = stringAdapter.fromJson(reader)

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
        val value = Objects.requireNonNull<SendChatMessageRequest>(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("consultationId")
        longAdapter.toJson(writer, value.consultationId)
        writer.name("text")
        stringAdapter.toJson(writer, value.text)
        writer.name("messageType")
        integerAdapter.toJson(writer, value.messageType)
        writer.name("payload")
        stringAdapter.toJson(writer, value.payload)
        writer.name("clientMessageId")
        stringAdapter.toJson(writer, value.clientMessageId)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SendChatMessageRequest)"
}
