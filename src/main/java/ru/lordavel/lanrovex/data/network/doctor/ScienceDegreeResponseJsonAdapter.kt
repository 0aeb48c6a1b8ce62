/*
 * Converts ScienceDegreeResponse to and from a JSON object keyed id, scienceDegreeType and
 * fileDiploma. It reads values into local variables and a bit mask, then constructs the object
 * once at the end. When every key appeared the ordinary constructor runs; otherwise a reflective
 * call to the Kotlin default-arguments constructor lets absent keys fall back to null. One String
 * adapter serves all three fields.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ScienceDegreeResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ScienceDegreeResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "scienceDegreeType",
        "fileDiploma")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "id")

    @Volatile
    private var constructorRef: Constructor<ScienceDegreeResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ScienceDegreeResponse)"

    override fun fromJson(reader: JsonReader): ScienceDegreeResponse {
        var id: String? = null
        var directionOfStudyName: String? = null
        var fileDiploma: String? = null
        // Bit 0 is id, bit 1 is scienceDegreeType and bit 2 is fileDiploma, and a set bit means
        // that key never appeared; a repeated key overwrites the earlier value.
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    directionOfStudyName = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    fileDiploma = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
            }
        }
        reader.endObject()
        // An object with id and fileDiploma but no scienceDegreeType ends at 0xfffffffa, so the
        // synthetic constructor sees bit 1 set and directionOfStudyName becomes null.
        return if (mask0 == 0xfffffff8.toInt()) {
            ScienceDegreeResponse(
                id = id,
                directionOfStudyName = directionOfStudyName,
                fileDiploma = fileDiploma
            )
        } else {
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?:
                ScienceDegreeResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            // The trailing null fills the DefaultConstructorMarker parameter, which the Kotlin
            // synthetic constructor signature requires but does not read.
            localConstructor.newInstance(
                id,
                directionOfStudyName,
                fileDiploma,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: ScienceDegreeResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        // Null properties also go through stringAdapter, and whether a null key is emitted depends
        // on the writer's serializeNulls setting.
        writer.name("scienceDegreeType")
        stringAdapter.toJson(writer, value.directionOfStudyName)
        writer.name("fileDiploma")
        stringAdapter.toJson(writer, value.fileDiploma)
        writer.endObject()
    }
}
