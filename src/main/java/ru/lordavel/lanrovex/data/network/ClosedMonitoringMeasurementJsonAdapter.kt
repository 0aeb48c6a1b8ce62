/*
 * Converts ClosedMonitoringMeasurement to and from JSON with Moshi's streaming API, using one
 * sub-adapter per field, all resolved once at construction. fromJson reads the three known keys in
 * any order into locals and builds the measurement after the object closes. toJson writes the keys
 * in a fixed order.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import indicator.IndicatorCanonicalName

class ClosedMonitoringMeasurementJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClosedMonitoringMeasurement>() {

    /**
     * This order fixes the selectName indices matched in fromJson: 0 is indicator, 1 is value, 2
     * is indicator_canonical_name.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "indicator",
        "value",
        "indicator_canonical_name",
    )

    /**
     * The boxed Long type makes Moshi return a null-tolerant adapter, so a JSON null indicator
     * reads as null.
     */
    private val indicatorAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "indicator")

    private val valueAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "value")

    /**
     * Decoding IndicatorCanonicalName is left to whatever adapter this Moshi instance supplies for
     * that type.
     */
    private val canonicalNameAdapter: JsonAdapter<IndicatorCanonicalName?> =
        moshi.adapter(IndicatorCanonicalName::class.java, emptySet(), "canonicalName")

    override fun fromJson(reader: JsonReader): ClosedMonitoringMeasurement {
        reader.beginObject()
        var indicator: Long? = null
        var value: String? = null
        var canonicalName: IndicatorCanonicalName? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, and keys never seen stay null.
                0 -> indicator = indicatorAdapter.fromJson(reader)
                1 -> value = valueAdapter.fromJson(reader)
                2 -> canonicalName = canonicalNameAdapter.fromJson(reader)
                else -> {
                    // selectName does not consume an unknown name, so the name is skipped before
                    // its value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return ClosedMonitoringMeasurement(
            indicator = indicator,
            value = value,
            canonicalName = canonicalName,
        )
    }

    override fun toJson(writer: JsonWriter, value: ClosedMonitoringMeasurement?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("indicator"); indicatorAdapter.toJson(writer, value.indicator)
        writer.name("value"); valueAdapter.toJson(writer, value.value)
        writer.name("indicator_canonical_name")
        canonicalNameAdapter.toJson(writer, value.canonicalName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClosedMonitoringMeasurement)"
}
