/*
 * Converts a prescription analysis patient to and from JSON with Moshi. The patient has six
 * properties: an Int age and id, a Gender, and first, last and middle names. fromJson walks the
 * object and hands each value to the Int, String or Gender adapter. Each property it reads clears
 * one bit of a six-bit mask. If all six were present, the primary constructor is called; otherwise
 * a default-argument constructor is found once by reflection, cached, and given the mask so that
 * missing properties take their defaults. toJson writes the six names in the same alphabetical
 * order used for reading.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import app.text.Gender
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PrescriptionAnalysisResponse_PatientJsonAdapter(moshi: Moshi) : JsonAdapter<PrescriptionAnalysisResponse.Patient>() {
    @JvmField
    val options: JsonReader.Options = JsonReader.Options.of("age", "firstName", "gender", "id", "lastName", "middleName")
    @JvmField
    val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.javaObjectType, emptySet<Annotation>(), "age")
    @JvmField
    val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "firstName")
    @JvmField
    val genderAdapter: JsonAdapter<Gender> = moshi.adapter<Gender>(Gender::class.java, emptySet<Annotation>(), "gender")
    @Volatile
    @JvmField
    var nullableStringAdapter: Constructor<PrescriptionAnalysisResponse.Patient>? = null
    override fun fromJson(reader: JsonReader): PrescriptionAnalysisResponse.Patient {
        reader.beginObject()
        var mask: Int = -0x1
        var age: Int? = null
        var firstName: String? = null
        var gender: Gender? = null
        var id: Int? = null
        var lastName: String? = null
        var middleName: String? = null
        while (reader.hasNext()) {
            // The -1 branch comes first here, but that order has no effect, because when matches
            // on value.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name: skip it and its value
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    age = intAdapter.fromJson(reader)
                    mask = mask and 0x1.inv()
                }
                1 -> {
                    firstName = stringAdapter.fromJson(reader)
                    mask = mask and 0x2.inv()
                }
                2 -> {
                    gender = genderAdapter.fromJson(reader)
                    mask = mask and 0x4.inv()
                }
                3 -> {
                    // id uses the same Int adapter as age, but it clears its own bit, 0x8.
                    id = intAdapter.fromJson(reader)
                    mask = mask and 0x8.inv()
                }
                4 -> {
                    lastName = stringAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
                5 -> {
                    middleName = stringAdapter.fromJson(reader)
                    mask = mask and 0x20.inv()
                }
            }
        }
        reader.endObject()
        // -0x40 is -1 with the low six bits cleared, which happens only when every name in options
        // was read. Example: a patient JSON with only age and id ends with mask -1 & ~0x1 & ~0x8 =
        // -10, so the else branch is taken.
        if (mask == -0x40) {
            // Every property was present in the JSON
            return PrescriptionAnalysisResponse.Patient(age, firstName, gender, id, lastName, middleName)
        } else {
            var localConstructor: Constructor<PrescriptionAnalysisResponse.Patient>? = nullableStringAdapter
            if (localConstructor == null) {
                // Synthetic constructor that takes the presence mask and a marker to apply defaults
                localConstructor = PrescriptionAnalysisResponse.Patient::class.java.getDeclaredConstructor(Int::class.javaObjectType, String::class.java, Gender::class.java, Int::class.javaObjectType, String::class.java, String::class.java, kotlin.Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                nullableStringAdapter = localConstructor
            }
            // Argument order follows the constructor's parameter order, and the mask tells it
            // which of the six properties to replace with defaults.
            return localConstructor.newInstance(age, firstName, gender, id, lastName, middleName, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: PrescriptionAnalysisResponse.Patient?) {
        // Null input is refused here rather than written as JSON null.
        if (value_ == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("age")
        intAdapter.toJson(writer, value_.age)
        writer.name("firstName")
        stringAdapter.toJson(writer, value_.firstName)
        writer.name("gender")
        genderAdapter.toJson(writer, value_.gender)
        writer.name("id")
        intAdapter.toJson(writer, value_.id)
        writer.name("lastName")
        stringAdapter.toJson(writer, value_.lastName)
        writer.name("middleName")
        stringAdapter.toJson(writer, value_.middleName)
        writer.endObject()
    }

    override fun toString(): String = buildString(capacity = 58) {
        append("GeneratedJsonAdapter(").append("PrescriptionAnalysisResponse.Patient").append(')')
    }
}
