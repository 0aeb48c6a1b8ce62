/*
 * Converts SendChatMessageResponse to and from JSON; it is the single-message counterpart of the
 * list reply adapter. fromJson loops over keys, hands the data object to Moshi's
 * WebSocketChatMessage adapter and checks both fields after the loop. toJson writes status, then
 * data. Unlike the other adapters in this package it is public, as its model is.
 */
package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Objects
import ru.taltevik.core.data.network.WebSocketChatMessage

class SendChatMessageResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<SendChatMessageResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, Util.NO_ANNOTATIONS, "status",
    )
    /**
     * Parsing of the nested message is left entirely to the adapter Moshi resolves for
     * WebSocketChatMessage.
     */
    private val webSocketChatMessageAdapter: JsonAdapter<WebSocketChatMessage> = moshi.adapter(
        WebSocketChatMessage::class.java, Util.NO_ANNOTATIONS, "data",
    )

    override fun fromJson(reader: JsonReader): SendChatMessageResponse {
        var status: String? = null
        var data: WebSocketChatMessage? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "status", "status", reader,
                )

                // An explicit null data value throws here instead of waiting for the check after
                // the loop.
                1 -> data = webSocketChatMessageAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_", "data", reader,
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Status is checked first, so an object with data but no status throws missingProperty for
        // status before data is looked at.
        return SendChatMessageResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: SendChatMessageResponse?) {
        val value = Objects.requireNonNull<SendChatMessageResponse>(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("data")
        webSocketChatMessageAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(SendChatMessageResponse)"
}
