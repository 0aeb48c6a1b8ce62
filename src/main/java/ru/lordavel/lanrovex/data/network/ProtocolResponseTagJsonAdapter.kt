/*
 * Reads and writes ProtocolResponseTag with Moshi, using one delegate adapter for the Long id and
 * one for the String title. fromJson records which of the two keys appeared in a two-bit mask.
 * When both keys appear, the class is built directly. Otherwise a constructor found by reflection
 * and cached in constructorRef receives the mask, so that missing properties take their defaults.
 * toJson always writes both keys.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ProtocolResponseTagJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ProtocolResponseTag>() {

    /**
     * Index 0 is id and index 1 is title; these indexes pick the when branches and the bits
     * cleared in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id",
        "title",
    )

    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType,
        emptySet(),
        "id",
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "title",
    )

    /**
     * Holds the reflective constructor once the first parse with a missing key has looked it up;
     * Volatile lets other threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<ProtocolResponseTag>? = null

    override fun fromJson(reader: JsonReader): ProtocolResponseTag? {
        var title: String? = null
        reader.beginObject()
        var id: Long? = null
        // Each property read clears its bit; any bit still set means its default is used.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys other than id and title are skipped along with their values.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    // An explicit null still counts as present: the bit is cleared and null is
                    // stored instead of the default.
                    mask = mask and 0xFFFFFFFE.toInt()
                }
                1 -> {
                    title = stringAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFD.toInt()
                }
            }
        }
        reader.endObject()
        // 0xFFFFFFFC is -1 with bits 0 and 1 cleared, meaning both keys were read. For example,
        // {"title":"a"} clears only bit 1 and leaves 0xFFFFFFFE, so the reflective path fills in
        // the default for id.
        return if (mask == 0xFFFFFFFC.toInt()) {
            ProtocolResponseTag(
                id = id,
                title = title,
            )
        } else {
            // This is looked up once and cached. The parameters are id, title, the int mask and
            // Util.DEFAULT_CONSTRUCTOR_MARKER, matching newInstance below.
            val localConstructor: Constructor<ProtocolResponseTag> = this.constructorRef
                ?: ProtocolResponseTag::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter; the mask's set bits select which
            // parameters get defaults.
            localConstructor.newInstance(
                id,
                title,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: ProtocolResponseTag?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.endObject()
    }

    /**
     * 41 is the exact length: 21 for the prefix, 19 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(41).apply {
            append("GeneratedJsonAdapter(")
            append("ProtocolResponseTag")
            append(')')
        }.toString()
}
