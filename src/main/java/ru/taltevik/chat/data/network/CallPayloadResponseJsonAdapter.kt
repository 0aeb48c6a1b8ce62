/*
 * Converts CallPayloadResponse to and from JSON with Moshi's streaming reader and writer. fromJson
 * matches each key to an index in the options table and hands the value to a shared string or date
 * adapter. It builds the object only after the closing brace. toJson writes all three keys in a
 * fixed order.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.util.Date
import java.util.Objects

internal class CallPayloadResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CallPayloadResponse>() {
    /**
     * Index order here must match the when branches in fromJson: 0 is status, 1 is start, 2 is
     * end.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of("callStatus", "callStartDate", "callEndDate")
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, Util.NO_ANNOTATIONS, "status",
    )
    /**
     * One date adapter serves both start and end; Moshi has no built-in Date adapter, so the Moshi
     * passed in must supply one.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, Util.NO_ANNOTATIONS, "start",
    )

    override fun fromJson(reader: JsonReader): CallPayloadResponse {
        var status: String? = null
        var start: Date? = null
        var end: Date? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> status = stringAdapter.fromJson(reader)
                1 -> start = dateAdapter.fromJson(reader)
                2 -> end = dateAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys select -1 and are skipped together with their values, so extra
                    // server fields do not break parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Keys that never appeared stay null, which every field allows.
        return CallPayloadResponse(status, start, end)
    }

    override fun toJson(writer: JsonWriter, value_: CallPayloadResponse?) {
        val value = Objects.requireNonNull<CallPayloadResponse>(value_, "value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("callStatus")
        stringAdapter.toJson(writer, value.status)
        writer.name("callStartDate")
        dateAdapter.toJson(writer, value.start)
        writer.name("callEndDate")
        dateAdapter.toJson(writer, value.end)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(CallPayloadResponse)"
}
