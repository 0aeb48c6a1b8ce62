/*
 * Converts StatusCallResponse to and from a JSON object with a single required "status" string.
 * Other keys are skipped on read, and only "status" is written.
 */
package ru.norteno.callkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.norteno.callkit.GtmCallKitMoshi.StatusCallResponse

class GtmCallKitMoshi_StatusCallResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<StatusCallResponse?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("status")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "status",
    )

    /**
     * {} reaches endObject with status still null and throws missingProperty, while
     * {"status":null} throws unexpectedNull inside the loop.
     */
    override fun fromJson(reader: JsonReader): StatusCallResponse {
        reader.beginObject()
        var status: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("status", "status", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipValue is needed after skipName because selectName leaves an unmatched
                    // name unread. skipValue also consumes a nested object or array whole.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return StatusCallResponse(status = status ?: throw Util.missingProperty("status", "status", reader))
    }

    /**
     * Null is rejected before anything is written, so no partial object is emitted.
     */
    override fun toJson(writer: JsonWriter, value_: StatusCallResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GtmCallKitMoshi.StatusCallResponse)"

}
