/*
 * Converts a three-field clinic JSON object to and from ClinicResponseNew with Moshi, using one
 * String adapter for every field. fromJson reads the object once and clears one bit in a mask for
 * each known key it sees. The mask then chooses between the plain constructor and a
 * default-filling constructor, which is found by reflection and cached. toJson writes the three
 * keys back in a fixed order.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ClinicResponseNewJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ClinicResponseNew>() {
    /**
     * Caches the reflected default-filling constructor. If two threads use it first at the same
     * moment, each may look it up, and either result is stored.
     */
    @Volatile
    private var constructorRef: Constructor<ClinicResponseNew>? = null

    /**
     * Each name's position here is the index selectName returns, so it must match the numbered
     * branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "title")

    /**
     * This one adapter serves id, name and title. The field name passed here only labels the
     * adapter in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "id")

    override fun fromJson(reader: JsonReader): ClinicResponseNew {
        var id: String? = null
        var name: String? = null
        var title: String? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing bits 0 to 2 of -1 gives -8, so this path runs only when all three keys
        // appeared. If title is missing, bit 2 stays set and the mask is -1 & ~1 & ~2 = -4.
        if (mask0 == -8) {
            return ClinicResponseNew(id = id, name = name, title = title)
        }
        // Missing fields fall back to the constructor defaults
        val localConstructor: Constructor<ClinicResponseNew> =
            this.constructorRef
                ?: ClinicResponseNew::class.java
                    .getDeclaredConstructor(
                        String::class.java,
                        String::class.java,
                        String::class.java,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
        // Each bit still set in the mask tells the synthetic constructor to use that parameter's
        // default. The trailing null fills the marker slot.
        return localConstructor.newInstance(id, name, title, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: ClinicResponseNew?,
    ) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ClinicResponseNew)"
}
