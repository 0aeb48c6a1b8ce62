/*
 * Converts MoMsrTestRequestData to and from a JSON object with the keys deviceId, monitoringId and
 * measurementTime, all handled by one shared String adapter. Keys may come in any order. A missing
 * key leaves its property null, and unknown keys are skipped, so reading does not fail on absent
 * or extra fields.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for MoMsrTestRequestData
 */
class MoMsrTestRequestDataJsonAdapter(moshi: Moshi) : JsonAdapter<MoMsrTestRequestData>() {
    val options: JsonReader.Options = JsonReader.Options.of("deviceId", "monitoringId", "measurementTime")

    /**
     * One adapter instance serves all three properties because they share the type String?.
     */
    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "deviceId")

    override fun toString(): String = StringBuilder(42).apply { append("GeneratedJsonAdapter(MoMsrTestRequestData)") }.toString()

    override fun fromJson(reader: JsonReader): MoMsrTestRequestData {
        var deviceId: String? = null
        var monitoringId: String? = null
        var measurementTime: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0, 1 or 2 follows the order of names in options; a key repeated in the input
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> {
                    deviceId = stringAdapter.fromJson(reader)
                }
                1 -> {
                    monitoringId = stringAdapter.fromJson(reader)
                }
                2 -> {
                    measurementTime = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return MoMsrTestRequestData(
            deviceId = deviceId,
            monitoringId = monitoringId,
            measurementTime = measurementTime
        )
    }

    /**
     * Writes the three keys in the same order as options, and rejects a null object instead of
     * writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: MoMsrTestRequestData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.deviceId)
        
        writer.name("monitoringId")
        stringAdapter.toJson(writer, value_.monitoringId)
        
        writer.name("measurementTime")
        stringAdapter.toJson(writer, value_.measurementTime)
        
        writer.endObject()
    }
}
