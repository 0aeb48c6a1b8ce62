/*
 * Converts CallRespondGeneralResponse to and from a JSON object holding status and data, and
 * delegates the nested data object to Moshi's CallRespondResponse adapter. Both values are
 * collected in nullable locals while keys arrive in any order. A JSON null fails immediately, and
 * an absent key fails after endObject, so construction only happens with both present.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CallRespondGeneralResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CallRespondGeneralResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    /**
     * The nested data object is parsed by the CallRespondResponse adapter, which enforces that
     * class's own required fields.
     */
    val callRespondResponseAdapter: JsonAdapter<CallRespondResponse> = moshi.adapter(CallRespondResponse::class.java,
        emptySet(), "data")

    override fun fromJson(reader: JsonReader): CallRespondGeneralResponse {
        reader.beginObject()
        var status: String? = null
        var data: CallRespondResponse? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = stringAdapter.fromJson(reader)
                    // A key present with a null value fails here instead of reaching the
                    // missing-property check.
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                1 -> {
                    data = callRespondResponseAdapter.fromJson(reader)
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping both the name and the value keeps unknown keys, even with nested
                    // content, from breaking the loop.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are reported in declaration order, so if both are absent the error names
        // status.
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        if (data == null) {
            throw Util.missingProperty("data_", "data", reader)
        }
        return CallRespondGeneralResponse(
            status,
            data
        )
    }

    override fun toJson(writer: JsonWriter, value: CallRespondGeneralResponse?) {
        // Null input is refused instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("data")
        callRespondResponseAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * 48 is the length of GeneratedJsonAdapter(CallRespondGeneralResponse): 21 + 26 + 1.
     */
    override fun toString(): String = buildString(48) {
        append("GeneratedJsonAdapter(").append("CallRespondGeneralResponse").append(')')
    }
}
