/*
 * Reads and writes MonitoringDisease as a JSON object whose one required key is mkbName. fromJson
 * skips unknown keys and rejects an explicit null, and it throws if the key never appears, so
 * every instance it returns has a non-null name; toJson writes just that key.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

class MonitoringDiseaseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<MonitoringDisease>() {

    private val options: JsonReader.Options = JsonReader.Options.of("mkbName")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "mkbName"
    )

    override fun fromJson(reader: JsonReader): MonitoringDisease {
        reader.beginObject()
        var mkbName: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A repeated mkbName key overwrites the earlier value, so the last one wins; a
                // JSON null fails here with unexpectedNull.
                0 -> mkbName = stringAdapter.fromJson(reader) ?: throw unexpectedNull(
                    "mkbName",
                    "mkbName",
                    reader
                )
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // missingProperty covers the case where the key is absent, because a present null has
        // already failed above.
        return MonitoringDisease(
            mkbName = mkbName ?: throw missingProperty("mkbName", "mkbName", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: MonitoringDisease?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("mkbName")
        stringAdapter.toJson(writer, value.mkbName)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(MonitoringDisease)"
}
