/*
 * Converts ClosedMonitoringDetailsResponse to and from JSON with Moshi's streaming API and hands
 * the list itself to a list adapter that Moshi supplies. fromJson walks one JSON object, keeps
 * only the "measurements" key and builds the response once the object is closed. toJson writes
 * that single key back. Both methods expect the reader or writer to be positioned at an object.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class ClosedMonitoringDetailsResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClosedMonitoringDetailsResponse>() {

    /**
     * Index 0 from selectName means "measurements"; any other name gives -1.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("measurements")

    /**
     * Resolved once at construction for List<ClosedMonitoringMeasurement>; the element adapter is
     * whatever this Moshi instance provides for that type.
     */
    private val measurementsAdapter: JsonAdapter<List<ClosedMonitoringMeasurement>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, ClosedMonitoringMeasurement::class.java),
            emptySet(),
            "measurements",
        )

    override fun fromJson(reader: JsonReader): ClosedMonitoringDetailsResponse {
        reader.beginObject()
        var measurements: List<ClosedMonitoringMeasurement>? = null
        var seenMeasurements = false

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    measurements = measurementsAdapter.fromJson(reader)
                    seenMeasurements = true
                }
                else -> {
                    // selectName leaves an unmatched name unread, so the name must be skipped
                    // before its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // A repeated key overwrites the earlier list, and a missing key yields null.
        return ClosedMonitoringDetailsResponse(measurements = if (seenMeasurements) measurements else null)
    }

    override fun toJson(writer: JsonWriter, value: ClosedMonitoringDetailsResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("measurements")
        measurementsAdapter.toJson(writer, value.measurements)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClosedMonitoringDetailsResponse)"
}
