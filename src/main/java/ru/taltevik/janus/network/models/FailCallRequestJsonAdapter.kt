/*
 * Converts FailCallRequest to and from a JSON object with the string keys "callId" and "reason",
 * both required and non-null. fromJson accepts them in any order, skips unknown keys and reports a
 * missing key only after endObject. toJson always writes callId, then reason.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FailCallRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FailCallRequest>() {
    /**
     * One String adapter serves both keys; the "callId" label does not restrict it to that key.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "callId")
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "reason")

    override fun fromJson(reader: JsonReader): FailCallRequest {
        var callId: String? = null
        var reason: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value; an explicit null throws through
                // Util.unexpectedNull.
                0 -> callId =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "callId",
                        "callId",
                        reader
                    )

                1 -> reason =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "reason",
                        "reason",
                        reader
                    )

                -1 -> {
                    // selectName leaves unknown names unconsumed, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return FailCallRequest(
            callId = callId
                ?: throw Util.missingProperty("callId", "callId", reader),
            reason = reason
                ?: throw Util.missingProperty("reason", "reason", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: FailCallRequest?) {
        val failCallRequest = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, failCallRequest.callId)
        writer.name("reason")
        stringAdapter.toJson(writer, failCallRequest.reason)
        writer.endObject()
    }

    override fun toString(): String {
        // Concatenates to GeneratedJsonAdapter(FailCallRequest).
        return "GeneratedJsonAdapter".plus('(').plus("FailCallRequest").plus(')')
    }
}
