/*
 * Converts FailCallRequest to and from a JSON object with two required strings, "callId" and
 * "reason", both handled by one String adapter. On read, unknown keys are skipped; on write, both
 * keys are always emitted.
 */
package ru.norteno.callkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.norteno.callkit.GtmCallKitMoshi.FailCallRequest

class GtmCallKitMoshi_FailCallRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FailCallRequest?>() {
    /**
     * Index 0 is callId and index 1 is reason. Swapping them here without swapping the branches
     * would swap the fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("callId", "reason")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "callId",
    )

    override fun fromJson(reader: JsonReader): FailCallRequest {
        reader.beginObject()
        var callId: String? = null
        var reason: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> callId = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("callId", "callId", reader)

                // An empty string is accepted; only a JSON null or an absent key is rejected.
                1 -> reason = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("reason", "reason", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {"callId":"x"} the loop ends with reason still null, so this check throws
        // missingProperty naming reason.
        return FailCallRequest(
            callId = callId ?: throw Util.missingProperty("callId", "callId", reader),
            reason = reason ?: throw Util.missingProperty("reason", "reason", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: FailCallRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("callId")
        stringAdapter.toJson(writer, value_.callId)
        writer.name("reason")
        stringAdapter.toJson(writer, value_.reason)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GtmCallKitMoshi.FailCallRequest)"

}
