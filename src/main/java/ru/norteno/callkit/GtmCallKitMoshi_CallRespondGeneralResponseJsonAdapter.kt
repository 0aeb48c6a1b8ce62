/*
 * Converts CallRespondGeneralResponse to and from a JSON object with a "status" string and a
 * "data" object. The nested object is passed to whatever CallRespondResponse adapter the given
 * Moshi instance resolves. Reading accepts the keys in any order, skips unknown keys, and fails
 * when either field is null or absent. Writing emits both keys in a fixed order.
 */
package ru.norteno.callkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.norteno.callkit.GtmCallKitMoshi.CallRespondGeneralResponse
import ru.norteno.callkit.GtmCallKitMoshi.CallRespondResponse

class GtmCallKitMoshi_CallRespondGeneralResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CallRespondGeneralResponse?>() {
    /**
     * selectName returns the position in this list, so 0 must stay "status" and 1 must stay "data"
     * to match the branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("status", "data")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "status",
    )

    private val callRespondResponse = moshi.adapter<CallRespondResponse?>(
        CallRespondResponse::class.java,
        emptySet(),
        "data",
    )

    override fun fromJson(reader: JsonReader): CallRespondGeneralResponse {
        reader.beginObject()
        var status: String? = null
        var data: CallRespondResponse? = null
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, so {"status":"a","status":"b"} yields
            // "b".
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)

                1 -> data = callRespondResponse.fromJson(reader)
                    ?: throw Util.unexpectedNull("data_", "data", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs only after endObject, so missing keys are reported once the whole object has
        // been read. For {"status":"ok"}, the data check throws missingProperty.
        return CallRespondGeneralResponse(
            status = status ?: throw Util.missingProperty("status", "status", reader),
            data = data ?: throw Util.missingProperty("data_", "data", reader),
        )
    }

    override fun toJson(writer: JsonWriter, value_: CallRespondGeneralResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("data")
        callRespondResponse.toJson(writer, value_.data)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GtmCallKitMoshi.CallRespondGeneralResponse)"

}
