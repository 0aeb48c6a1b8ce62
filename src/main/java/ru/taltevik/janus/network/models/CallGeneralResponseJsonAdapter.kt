/*
 * Converts CallGeneralResponse to and from a JSON object with status and data, and hands the
 * nested object to the CallResponse adapter. fromJson keeps both fields in nullable locals. It
 * rejects an explicit null at once, and a missing key only after the object closes, so the
 * constructor always receives two non-null values.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CallGeneralResponseJsonAdapter(moshi: Moshi) : JsonAdapter<CallGeneralResponse>() {
    val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")

    val callResponseAdapter: JsonAdapter<CallResponse> = moshi.adapter(CallResponse::class.java,
        emptySet(), "data")

    override fun fromJson(reader: JsonReader): CallGeneralResponse {
        reader.beginObject()
        var status: String? = null
        var data: CallResponse? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    status = stringAdapter.fromJson(reader)
                    // An explicit JSON null fails here with unexpectedNull, which is kept separate
                    // from the missing-key error raised after the loop.
                    if (status == null) {
                        throw Util.unexpectedNull("status", "status", reader)
                    }
                }
                1 -> {
                    data = callResponseAdapter.fromJson(reader)
                    if (data == null) {
                        throw Util.unexpectedNull("data_", "data", reader)
                    }
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown keys are dropped; skipName followed by skipValue leaves the reader
                    // at the next key.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        if (status == null) {
            throw Util.missingProperty("status", "status", reader)
        }
        // With {"status":"ok"} the loop ends with data still null, the status check passes, and
        // this throws missingProperty.
        if (data == null) {
            throw Util.missingProperty("data_", "data", reader)
        }
        return CallGeneralResponse(
            status,
            data
        )
    }

    override fun toJson(writer: JsonWriter, value: CallGeneralResponse?) {
        // Null is refused rather than written; a caller that needs it wraps the adapter with
        // nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("data")
        callResponseAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * 41 is the exact length of GeneratedJsonAdapter(CallGeneralResponse): 21 + 19 + 1.
     */
    override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("CallGeneralResponse").append(')')
    }
}
