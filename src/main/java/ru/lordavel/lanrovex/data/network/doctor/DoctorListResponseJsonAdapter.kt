/*
 * Converts JSON objects to and from DoctorListResponse with Moshi, reading the single doctors key
 * through a List<DoctorResponse> adapter. fromJson clears bit 0 of mask0 when doctors appears. It
 * then builds the object directly if the key appeared, or through a cached reflective constructor
 * that applies the class default if it did not. toJson always writes the doctors key.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DoctorListResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<DoctorListResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("doctors")

    private val doctorsAdapter: JsonAdapter<List<DoctorResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DoctorResponse::class.java),
            emptySet(),
            "doctors"
        )

    @Volatile
    private var constructorRef: java.lang.reflect.Constructor<DoctorListResponse>? = null

    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): DoctorListResponse {
        var doctors: List<DoctorResponse>? = null
        // A cleared bit marks a parameter that was present in the JSON.
        var mask0 = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }

                0 -> {
                    doctors = doctorsAdapter.fromJson(reader)
                    mask0 = mask0 and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()

        // mask0 equals 0xFFFFFFFE only after the doctors branch has cleared bit 0. With an empty
        // object it stays -1 and the reflective path runs, giving doctors its default.
        return if (mask0 == 0xFFFFFFFE.toInt()) {
            DoctorListResponse(doctors = doctors)
        } else {
            // The signature is the List parameter, one Int mask and the DefaultConstructorMarker,
            // matching the constructor Kotlin generates for a class with default arguments.
            val ctor = constructorRef ?: DoctorListResponse::class.java.getDeclaredConstructor(
                List::class.java,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER
            ).apply { constructorRef = this }

            ctor.newInstance(doctors, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: DoctorListResponse?) {
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("doctors")
        doctorsAdapter.toJson(writer, value.doctors)
        writer.endObject()
    }

    /**
     * 40 is the exact result length: 21 prefix characters, 18 for the class name and the closing
     * parenthesis.
     */
    override fun toString(): String =
        buildString(40) {
            append("GeneratedJsonAdapter(").append("DoctorListResponse").append(')')
        }
}
