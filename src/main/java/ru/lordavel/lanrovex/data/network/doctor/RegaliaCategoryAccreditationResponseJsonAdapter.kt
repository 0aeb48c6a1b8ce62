/*
 * Maps a JSON object with keys id and fileDiploma to and from
 * RegaliaCategoryAccreditationResponse. fromJson skips unknown keys and marks each known key in a
 * bit mask. It builds the object directly when both keys appeared and through the reflective
 * default-arguments constructor otherwise; toJson writes both keys back.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegaliaCategoryAccreditationResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RegaliaCategoryAccreditationResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "fileDiploma")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "id")

    @Volatile
    private var constructorRef: Constructor<RegaliaCategoryAccreditationResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(RegaliaCategoryAccreditationResponse)"

    override fun fromJson(reader: JsonReader): RegaliaCategoryAccreditationResponse {
        var id: String? = null
        var fileDiploma: String? = null
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // An unmatched name is skipped together with its value, so extra fields from
                    // the server do not fail the parse.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    fileDiploma = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()
        // Clearing both bits gives 0xfffffffc; a body holding only fileDiploma leaves 0xfffffffe,
        // so bit 0 tells the synthetic constructor to use id's default, null.
        return if (mask0 == 0xfffffffc.toInt()) {
            RegaliaCategoryAccreditationResponse(
                id = id,
                fileDiploma = fileDiploma
            )
        } else {
            @Suppress("DEPRECATION")
            val localConstructor = constructorRef ?:
                RegaliaCategoryAccreditationResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it }
            localConstructor.newInstance(
                id,
                fileDiploma,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: RegaliaCategoryAccreditationResponse?) {
        // A null value throws instead of being written as JSON null, so callers need to wrap this
        // adapter with nullSafe() to write null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("fileDiploma")
        stringAdapter.toJson(writer, value.fileDiploma)
        writer.endObject()
    }
}
