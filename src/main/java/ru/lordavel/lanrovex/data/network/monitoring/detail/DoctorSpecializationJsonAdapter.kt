/*
 * Turns a JSON object into a DoctorSpecialization and back with Moshi. fromJson keeps a one-bit
 * mask that records whether "name" was found. If it was, the constructor is called directly. If it
 * was not, the synthetic default-argument constructor is called through reflection and cached, so
 * that name takes its default.
 */
package ru.lordavel.lanrovex.data.network.monitoring.detail

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DoctorSpecializationJsonAdapter(
    moshi: Moshi
) : JsonAdapter<DoctorSpecialization>() {

    private val options: JsonReader.Options = JsonReader.Options.of("name")

    /**
     * Reads and writes the nullable name value.
     */
    private val nameAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "name")

    @Volatile
    private var constructorCache: Constructor<DoctorSpecialization>? = null

    override fun toString(): String {
        // 21 characters for "GeneratedJsonAdapter(", 20 for "DoctorSpecialization" and 1 for ")"
        // make the 42-character capacity.
        return buildString(42) {
            append("GeneratedJsonAdapter(").append("DoctorSpecialization").append(')') } }

    override fun fromJson(reader: JsonReader): DoctorSpecialization {
        var name: String? = null
        // Bit 0 tracks "name". After {"name":"x"} the mask is -1 & -2 = -2. After {} it stays -1,
        // and the reflective path applies the default.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                0 -> {
                    name = this.nameAdapter.fromJson(reader)
                    mask = mask and -2
                }
                -1 -> {
                    // Unknown keys are skipped with their values.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each bit still set in the mask marks a property that takes its default value
        if (mask == -2) {
            return DoctorSpecialization(
                name = name
            )
        } else {
            // The signature is the String property, the int mask, then the marker type, which
            // newInstance fills with null.
            val localConstructor: Constructor<DoctorSpecialization> =
                    this.constructorCache ?: DoctorSpecialization::class.java.getDeclaredConstructor(
                            java.lang.String::class.java, Int::class.javaPrimitiveType,
                            Util.DEFAULT_CONSTRUCTOR_MARKER)
                            .also {
                this.constructorCache = it
            }

            return localConstructor.newInstance(name, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DoctorSpecialization?) {
        // A null specialization is rejected. Nullable output needs nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("name")
        this.nameAdapter.toJson(writer, value.name)
        writer.endObject()
    }

}
