/*
 * Reads and writes WebSocketResponse as a JSON object with the keys type, target and arguments,
 * passing each value to a Moshi sub-adapter built once in the constructor. fromJson accepts keys
 * in any order and skips unknown ones. Any of the three keys may be absent or null, which leaves
 * that field null.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class WebSocketResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocketResponse>() {
    /**
     * Key order matters: selectName returns 0, 1 or 2 by position in this list, and the when in
     * fromJson relies on that.
     */
    val options: JsonReader.Options = JsonReader.Options.of("type", "target", "arguments")

    /**
     * javaObjectType requests the boxed Integer, which matches the nullable type field.
     */
    val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "type")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "target")

    val listOfWebSocketArgumentResponseAdapter: JsonAdapter<List<WebSocketArgumentResponse>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java, WebSocketArgumentResponse::class.java),
            emptySet(), "argumentResponses")

    override fun fromJson(reader: JsonReader): WebSocketResponse {
        reader.beginObject()
        var type: Int? = null
        var target: String? = null
        var argumentResponses: List<WebSocketArgumentResponse>? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, since each branch only reassigns its
            // local.
            when (reader.selectName(options)) {
                0 -> type = intAdapter.fromJson(reader)
                1 -> target = stringAdapter.fromJson(reader)
                2 -> argumentResponses = listOfWebSocketArgumentResponseAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the name and its whole value, nested or not, must be consumed so that
                    // the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return WebSocketResponse(
            type,
            target,
            argumentResponses
        )
    }

    override fun toJson(writer: JsonWriter, value: WebSocketResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        intAdapter.toJson(writer, value.type)
        writer.name("target")
        stringAdapter.toJson(writer, value.target)
        writer.name("arguments")
        listOfWebSocketArgumentResponseAdapter.toJson(writer, value.argumentResponses)
        writer.endObject()
    }

    /**
     * Capacity 39 equals the length of GeneratedJsonAdapter(WebSocketResponse): 21 + 17 + 1.
     */
    override fun toString(): String = buildString(39) {
        append("GeneratedJsonAdapter(").append("WebSocketResponse").append(')')
    }
}
