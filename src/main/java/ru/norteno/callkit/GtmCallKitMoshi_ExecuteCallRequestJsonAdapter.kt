/*
 * Converts ExecuteCallRequest to and from a JSON object with capitalized keys: "ConsultationId"
 * holds a Long and "CallType" holds an Int. On read, both keys are required and non-null, and
 * unknown keys are skipped. toJson writes the same capitalized names, so its output reads back
 * through fromJson.
 */
package ru.norteno.callkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.norteno.callkit.GtmCallKitMoshi.ExecuteCallRequest

class GtmCallKitMoshi_ExecuteCallRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ExecuteCallRequest?>() {
    /**
     * Matching is exact, so {"consultationId":5,"callType":1} matches neither entry. Both values
     * are skipped, and fromJson then throws missingProperty for consultationId.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "ConsultationId",
            "CallType",
        )

    private val longAdapter =
        moshi.adapter<Long>(
            Long::class.java,
            emptySet(),
            "consultationId",
        )

    private val intAdapter =
        moshi.adapter<Int>(
            Int::class.java,
            emptySet(),
            "callType",
        )

    /**
     * Values are kept in nullable locals until the object ends, since either key may come first.
     */
    override fun fromJson(reader: JsonReader): ExecuteCallRequest {
        reader.beginObject()
        var consultationId: Long? = null
        var callType: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // The error helpers take the Kotlin name first and the JSON name second, which is
                // why the two strings differ only in case here.
                0 -> consultationId = longAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("consultationId", "ConsultationId", reader)

                1 -> callType = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("callType", "CallType", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return ExecuteCallRequest(
            consultationId =
                consultationId
                    ?: throw Util.missingProperty(
                        "consultationId",
                        "ConsultationId",
                        reader,
                    ),
            callType = callType ?: throw Util.missingProperty("callType", "CallType", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: ExecuteCallRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ConsultationId")
        longAdapter.toJson(writer, value_.consultationId)
        writer.name("CallType")
        intAdapter.toJson(writer, value_.callType)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GtmCallKitMoshi.ExecuteCallRequest)"

}
