/*
 * Converts a prescription analysis service to and from JSON with Moshi. A service has four string
 * properties: description, id, name and serviceId. fromJson reads them in any order with one
 * shared String adapter and skips names it doesn't know. It clears a mask bit for each property
 * seen. If all four appeared, it calls the primary constructor; otherwise it calls a reflected
 * default-argument constructor, cached in a volatile field, so unset properties get their
 * defaults. toJson writes the four names in the order of options.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrescriptionAnalysisResponse_ServiceJsonAdapter(moshi: Moshi) : JsonAdapter<PrescriptionAnalysisResponse.Service>() {
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("description", "id", "name", "serviceId")
    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "description")
    @Volatile
    @JvmField
    var nullableStringAdapter: Constructor<PrescriptionAnalysisResponse.Service>? = null
    override fun fromJson(reader: JsonReader): PrescriptionAnalysisResponse.Service {
        reader.beginObject()
        var description: String? = null
        var id: String? = null
        var name: String? = null
        var serviceId: String? = null
        // Starts at -1 so that every bit means "not seen" until a branch below clears it.
        var mask: Int = -0x1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    description = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    serviceId = stringAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    // The value is skipped after its name, so an unknown nested object or array is
                    // consumed whole and the loop resumes at the next name.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0x10 is -1 with the four low bits cleared, which happens only when all four properties
        // were read. For example, missing description and serviceId leave the mask at -1 & ~0x2 &
        // ~0x4 = -7.
        if (mask == -0x10) {
            // Every property was present in the JSON
            return PrescriptionAnalysisResponse.Service(description, id, name, serviceId)
        } else {
            var localConstructor: Constructor<PrescriptionAnalysisResponse.Service>? = nullableStringAdapter
            if (localConstructor == null) {
                // Synthetic constructor that takes the presence mask and a marker to apply defaults
                localConstructor = PrescriptionAnalysisResponse.Service::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, String::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                nullableStringAdapter = localConstructor
            }
            // The four values go in constructor order, followed by the mask and a null marker. A
            // bit still set makes the constructor ignore the passed null and use that property's
            // default.
            return localConstructor.newInstance(description, id, name, serviceId, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrescriptionAnalysisResponse.Service?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("description")
        stringAdapter.toJson(writer, value_.description)
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("serviceId")
        stringAdapter.toJson(writer, value_.serviceId)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 58) {
        // The returned text names only the target type; its length is the 58 characters reserved
        // above.
        append("GeneratedJsonAdapter(").append("PrescriptionAnalysisResponse.Service").append(')')
    }
}
