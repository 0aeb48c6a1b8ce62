/*
 * Maps MonitoringListItemIndicator to and from a JSON object with the single key oldIndicatorType,
 * whose value the FieldType adapter handles. Unlike MonitoringDiseaseJsonAdapter, nothing here is
 * required: an absent key leaves type null, and the value the FieldType adapter returns is used
 * without a null check.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.model5.FieldType

class MonitoringListItemIndicatorJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MonitoringListItemIndicator>() {

    private val options: JsonReader.Options = JsonReader.Options.of("oldIndicatorType")

    private val typeAdapter: JsonAdapter<FieldType?> = moshi.adapter(
        FieldType::class.java,
        emptySet(),
        "type"
    )

    override fun fromJson(reader: JsonReader): MonitoringListItemIndicator {
        reader.beginObject()
        var type: FieldType? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated key overwrites the earlier value, so the last one wins.
                0 -> type = typeAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MonitoringListItemIndicator(
            type = type
        )
    }

    override fun toJson(writer: JsonWriter, value: MonitoringListItemIndicator?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("oldIndicatorType")
        // A null type is passed on to the FieldType adapter; whether the key then appears depends
        // on that adapter and on the writer's serializeNulls setting.
        typeAdapter.toJson(writer, value.type)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MonitoringListItemIndicator)"
}
