/*
 * Converts QueueResponse to and from a JSON object with the keys "description" and "name", reading
 * and writing both through one Moshi String adapter. fromJson clears one mask bit for each key it
 * meets. When both keys were seen, it calls the plain constructor. Otherwise it calls Kotlin's
 * default-argument constructor, found by reflection and cached, and passes the mask so that
 * missing keys take their default of null. toJson always writes both keys.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QueueResponseJsonAdapter(moshi: Moshi) : JsonAdapter<QueueResponse>() {
    public override fun toString(): String = "GeneratedJsonAdapter(QueueResponse)"

    /**
     * The indices here match the when branches below: 0 is "description" and 1 is "name".
     */
    private val options: JsonReader.Options = JsonReader.Options.of("description",
    "name")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "description")

    @Volatile
    private var constructorCache: Constructor<QueueResponse>? = null

    override fun fromJson(reader: JsonReader): QueueResponse {
        var description: String? = null
        var name: String? = null
        var mask0: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching property name, or -1 if none matches
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    description = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    name = this.stringAdapter.fromJson(reader)
                    // Bit 1 is cleared for "name", just as bit 0 is cleared for "description".
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
            }
        }
        reader.endObject()

        // Example: if only "name" is in the input, -1 and 0xfffffffd gives 0xfffffffd, not
        // 0xfffffffc, so the reflected constructor runs with bit 0 set and description falls back
        // to null.
        if (mask0 == 0xfffffffc.toInt()) {
            return QueueResponse(
                description = description,
                name = name
            )
        } else {
            // Constructor parameters follow the property order, then come the mask and Kotlin's
            // default-constructor marker.
            val localConstructor: Constructor<QueueResponse> =
                this.constructorCache ?:
                QueueResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorCache = it }
            return localConstructor.newInstance(
                description,
                name,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: QueueResponse?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("description")
        this.stringAdapter.toJson(writer, value.description)
        writer.name("name")
        this.stringAdapter.toJson(writer, value.name)
        writer.endObject()
    }
}
