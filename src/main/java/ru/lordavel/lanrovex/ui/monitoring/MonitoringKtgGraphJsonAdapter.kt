/*
 * Reads and writes MonitoringKtgGraph as a JSON object with "key" and "value" fields, handing each
 * field to the Moshi adapter for its boxed type. Reading accepts missing and unknown fields and
 * leaves absent ones null, while writing emits both names in a fixed order.
 */
package ru.lordavel.lanrovex.ui.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class MonitoringKtgGraphJsonAdapter(moshi: Moshi) : JsonAdapter<MonitoringKtgGraph>() {
    /**
     * Positions here match the when branches below: 0 is key and 1 is value.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("key", "value")
    private val floatAdapter: JsonAdapter<Float?> = moshi.adapter<Float?>(Float::class.javaObjectType, emptySet<Annotation>(), "key")
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter<Int?>(Int::class.javaObjectType, emptySet<Annotation>(), "value")

    public override fun fromJson(reader: JsonReader): MonitoringKtgGraph {
        var key: Float? = null
        var value: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns -1 for a name not in options, so {"key":1.5,"extra":2} sets key
            // to 1.5, skips extra and leaves value null.
            when (reader.selectName(options)) {
                0 -> key = this.floatAdapter.fromJson(reader)
                1 -> value = this.intAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MonitoringKtgGraph(
            key,
            value
        )
    }

    public override fun toJson(writer: JsonWriter, value_: MonitoringKtgGraph?) {
        // A null object is rejected here rather than written as JSON null, as the message notes.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("key")
        this.floatAdapter.toJson(writer, value_.key)
        writer.name("value")
        this.intAdapter.toJson(writer, value_.value)
        writer.endObject()
    }

    public override fun toString(): String = buildString(40) {
        append("GeneratedJsonAdapter(")
        append("MonitoringKtgGraph")
        append(')')
    }
}
