/*
 * Reads and writes JanusGeneralRoomsResponse as a JSON object with a "status" string and a "data"
 * object. The data object is handed to the RoomsResponse adapter from the given Moshi. Both keys
 * are required and non-null, unknown keys are skipped, and toJson writes status, then data.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class JanusGeneralRoomsResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<JanusGeneralRoomsResponse>() {

    private val options = JsonReader.Options.of("status", "data")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "status")
    private val roomsResponseAdapter: JsonAdapter<RoomsResponse> =
        moshi.adapter(RoomsResponse::class.java, emptySet(), "data")

    override fun fromJson(reader: JsonReader): JanusGeneralRoomsResponse {
        var status: String? = null
        var data: RoomsResponse? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "status", "status", reader
                )
                // Error messages for this key name the property data_ and the JSON key data, since
                // Util takes the property name first.
                1 -> data = roomsResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "data_", "data", reader
                )
                -1 -> {
                    // selectName does not consume an unmatched name, so both the name and its
                    // value are skipped.
                    reader.skipName(); reader.skipValue()
                }
            }
        }
        reader.endObject()

        // The constructor is called positionally, so these arguments must follow the
        // status-then-data parameter order of JanusGeneralRoomsResponse.
        return JanusGeneralRoomsResponse(
            status ?: throw Util.missingProperty(
                "status", "status", reader
            ),
            data ?: throw Util.missingProperty(
                "data_", "data", reader
            )
        )
    }

    override fun toJson(writer: JsonWriter, value: JanusGeneralRoomsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("data")
        roomsResponseAdapter.toJson(writer, value.data)
        writer.endObject()
    }

    /**
     * 47 is the exact length of "GeneratedJsonAdapter(JanusGeneralRoomsResponse)": 20 + 1 + 25 +
     * 1.
     */
    override fun toString() = buildString(47) {
        append("GeneratedJsonAdapter")
        append('(')
        append("JanusGeneralRoomsResponse")
        append(')')
    }
}
