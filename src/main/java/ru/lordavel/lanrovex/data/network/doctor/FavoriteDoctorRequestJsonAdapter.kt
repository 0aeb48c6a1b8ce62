/*
 * Converts FavoriteDoctorRequest to and from a JSON object whose only recognised key is doctorId,
 * read and written through Moshi's String adapter. Reading does not fail on a missing key:
 * doctorId then stays null, and any other key is skipped along with its value.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Generated JSON adapter for FavoriteDoctorRequest
 */
class FavoriteDoctorRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FavoriteDoctorRequest>() {
    val options: JsonReader.Options = JsonReader.Options.of("doctorId")

    val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "doctorId")

    override fun toString(): String = StringBuilder(43).apply { append("GeneratedJsonAdapter(FavoriteDoctorRequest)") }.toString()

    override fun fromJson(reader: JsonReader): FavoriteDoctorRequest {
        var doctorId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    doctorId = stringAdapter.fromJson(reader)
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        // Consumes the closing brace before building the result; if doctorId is repeated, the last
        // value read is kept.
        reader.endObject()
        return FavoriteDoctorRequest(
            doctorId = doctorId
        )
    }

    /**
     * Writes the single key doctorId and passes the property, null or not, to the String adapter.
     */
    override fun toJson(writer: JsonWriter, value_: FavoriteDoctorRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("doctorId")
        stringAdapter.toJson(writer, value_.doctorId)
        
        writer.endObject()
    }
}
