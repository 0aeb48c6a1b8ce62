/*
 * Converts a prescription analysis laboratory object to and from JSON with Moshi. fromJson reads
 * the string properties id, name and address in any order and records which ones appeared in a bit
 * mask. It then calls the primary constructor directly, or, when any property was missing, a
 * Kotlin default-argument constructor so the declared defaults fill the gaps. toJson writes the
 * same three names in a fixed order. The reflective constructor is looked up once and kept in a
 * volatile field that every fromJson call on this adapter shares.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrescriptionAnalysisResponse_LaboratoryJsonAdapter(moshi: Moshi) : JsonAdapter<PrescriptionAnalysisResponse.Laboratory>() {
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("id", "name", "address")
    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "id")
    @Volatile
    @JvmField
    var nullableStringAdapter: Constructor<PrescriptionAnalysisResponse.Laboratory>? = null
    override fun fromJson(reader: JsonReader): PrescriptionAnalysisResponse.Laboratory {
        reader.beginObject()
        var id: String? = null
        var name: String? = null
        var address: String? = null
        // Starts with every bit set. Each property that is read clears its own bit (id 0x1, name
        // 0x2, address 0x4), so a bit still set at the end marks an absent property. A JSON null
        // still counts as present.
        var mask: Int = -0x1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    address = stringAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -0x8 is -1 with the low three bits cleared, which happens only when all three names were
        // read. Example: JSON holding only id and name leaves the mask at -4, so the else branch
        // runs and address gets its default.
        if (mask == -0x8) {
            // Every property was present in the JSON
            return PrescriptionAnalysisResponse.Laboratory(id, name, address)
        } else {
            var localConstructor: Constructor<PrescriptionAnalysisResponse.Laboratory>? = nullableStringAdapter
            if (localConstructor == null) {
                // Synthetic constructor that takes the presence mask and a marker to apply defaults
                localConstructor = PrescriptionAnalysisResponse.Laboratory::class.java.getDeclaredConstructor(String::class.java, String::class.java, String::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                nullableStringAdapter = localConstructor
            }
            return localConstructor.newInstance(id, name, address, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrescriptionAnalysisResponse.Laboratory?) {
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("address")
        stringAdapter.toJson(writer, value_.address)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 61) {
        append("GeneratedJsonAdapter(").append("PrescriptionAnalysisResponse.Laboratory").append(')')
    }
}
