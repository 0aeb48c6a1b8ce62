/*
 * Converts between JSON objects and Mkb10Response for Moshi. fromJson reads the two keys in any
 * order and clears one mask bit per key found. It then uses the plain constructor when both keys
 * arrived, or the cached reflective defaults constructor otherwise. toJson writes both keys.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class Mkb10ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<Mkb10Response>() {

    private val options = JsonReader.Options.of("code", "name")
    private val stringAdapter = moshi.adapter<String>(String::class.java, emptySet<Annotation>(), "code")

    @Volatile private var constructorCache: Constructor<Mkb10Response>? = null

    override fun fromJson(reader: JsonReader): Mkb10Response {
        var mask = -1
        var code: String? = null
        var name: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // 0xFFFFFFFE and 0xFFFFFFFD are ~0x1 and ~0x2, clearing bit 0 for code and bit 1
                // for name.
                0 -> { code = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFFFE.toInt() }
                1 -> { name = stringAdapter.fromJson(reader); mask = mask and 0xFFFFFFFD.toInt() }
                -1 -> { reader.skipName(); reader.skipValue() }
            }
        }
        reader.endObject()

        // 0xFFFFFFFC (-4) means both bits were cleared. Example: JSON with only code leaves the
        // mask at -2, so the else branch runs and name takes its default.
        return if (mask == 0xFFFFFFFC.toInt()) {
            Mkb10Response(code = code, name = name)
        } else {
            // The synthetic constructor takes code, name, the mask and a DefaultConstructorMarker
            // passed as null, and it fills in defaults for set bits.
            val ctor = constructorCache ?: Mkb10Response::class.java.getDeclaredConstructor(
                String::class.java, String::class.java, Int::class.java, DefaultConstructorMarker::class.java,
            ).also { constructorCache = it }
            ctor.newInstance(code, name, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value: Mkb10Response?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code"); stringAdapter.toJson(writer, value.code)
        writer.name("name"); stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }

    override fun toString() = "GeneratedJsonAdapter(Mkb10Response)"
}
