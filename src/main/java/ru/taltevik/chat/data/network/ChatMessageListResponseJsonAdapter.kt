/*
 * Reads and writes ChatMessageListResponse with Moshi's streaming API. fromJson gathers status and
 * data into local nullables while looping over keys, then requires both when constructing. A reply
 * that lacks either key, or holds an explicit null, therefore throws instead of yielding a partial
 * object. toJson writes status, then data.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects
import ru.taltevik.core.data.network.WebSocketChatMessage

internal class ChatMessageListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ChatMessageListResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, Util.NO_ANNOTATIONS, "status",
    )
    /**
     * Element parsing is delegated to whatever adapter Moshi resolves for WebSocketChatMessage,
     * reached through a List<WebSocketChatMessage> parameterized type.
     */
    private val listAdapter: JsonAdapter<List<WebSocketChatMessage>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java,
            WebSocketChatMessage::class.java,
        ), Util.NO_ANNOTATIONS, "data",
    )

    override fun fromJson(reader: JsonReader): ChatMessageListResponse {
        var status: String? = null
        var data: List<WebSocketChatMessage>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // If a key repeats, its later value overwrites the earlier one.
            when (reader.selectName(options)) {
                // An explicit JSON null is rejected here; a key that never appears is caught after
                // the loop.
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "status", "status", reader,
                )

                1 -> data = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_", "data", reader,
                )

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the object throws missingProperty, e.g. {"status":"ok"} fails on data.
        return ChatMessageListResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ChatMessageListResponse?) {
        val value = Objects.requireNonNull<ChatMessageListResponse>(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("data")
        listAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ChatMessageListResponse)"
}
