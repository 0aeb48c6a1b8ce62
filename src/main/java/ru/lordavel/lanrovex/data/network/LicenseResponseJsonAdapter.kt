/*
 * Converts between JSON objects and LicenseResponse for Moshi, using one shared String adapter for
 * all seven keys. fromJson scans keys in any order, keeps the last value seen for each and skips
 * unknown ones; any key never seen stays null. Because LicenseResponse declares no defaults, no
 * presence mask or reflective constructor is needed and the constructor is called directly. toJson
 * writes every key in a fixed order.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class LicenseResponseJsonAdapter(moshi: Moshi) : JsonAdapter<LicenseResponse>() {

    /**
     * Position in this list is the index selectName returns and the value fromJson's when branches
     * match.
     */
    private val options = JsonReader.Options.of(
        "registrationNumber",
        "number",
        "organizationTitle",
        "setDate",
        "startDate",
        "endDate",
        "file",
    )

    /**
     * One adapter serves every property, since all of them are String.
     */
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "registrationNumber")

    override fun fromJson(reader: JsonReader): LicenseResponse {
        // Each local starts null and stays null if its key is absent, which is also the value the
        // constructor receives.
        var registrationNumber: String? = null
        var number: String? = null
        var organizationTitle: String? = null
        var setDate: String? = null
        var startDate: String? = null
        var endDate: String? = null
        var file: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            // Here -1 means the name is not in options; skipName and then skipValue discard the
            // pair so reading stays aligned on the next key.
            when (reader.selectName(options)) {
                0 -> registrationNumber = stringAdapter.fromJson(reader)
                1 -> number = stringAdapter.fromJson(reader)
                2 -> organizationTitle = stringAdapter.fromJson(reader)
                3 -> setDate = stringAdapter.fromJson(reader)
                4 -> startDate = stringAdapter.fromJson(reader)
                5 -> endDate = stringAdapter.fromJson(reader)
                6 -> file = stringAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // Named arguments tie each local to its property, so the seven same-typed String
        // parameters cannot be swapped silently.
        return LicenseResponse(
            registrationNumber = registrationNumber,
            number = number,
            organizationTitle = organizationTitle,
            setDate = setDate,
            startDate = startDate,
            endDate = endDate,
            file = file,
        )
    }

    /**
     * Null is rejected here; callers that need JSON null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value: LicenseResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys go out in the same order as options, each paired with its value.
        writer.beginObject()
        writer.name("registrationNumber")
        stringAdapter.toJson(writer, value.registrationNumber)
        writer.name("number")
        stringAdapter.toJson(writer, value.number)
        writer.name("organizationTitle")
        stringAdapter.toJson(writer, value.organizationTitle)
        writer.name("setDate")
        stringAdapter.toJson(writer, value.setDate)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("endDate")
        stringAdapter.toJson(writer, value.endDate)
        writer.name("file")
        stringAdapter.toJson(writer, value.file)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(LicenseResponse)"
}
