/*
 * Reads and writes an enum as a JSON string; names and options hold one entry per constant, in the
 * same order as the constants array, so ordinals index all three.
 */
package app.data

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Json
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import java.util.Arrays
import java.util.Collections

class EnumJsonAdapter<T : Enum<T>>(private val enumType: Class<T>) : JsonAdapter<T>() {
    private val constants: Array<T> = this.enumType.enumConstants
    private val names = arrayOfNulls<String?>(this.constants.size)
    private val options: JsonReader.Options

    /**
     * Each constant's JSON name is its Json annotation name if it has one, otherwise its Kotlin
     * name. Names are kept in ordinal order.
     */
    init {
        try {
            this.constants.forEachIndexed { index, value ->
                val field = this.enumType.getField(value.name)
                field.getAnnotation(Json::class.java)?.let {
                    this.names[index] = it.name
                } ?: run {
                    this.names[index] = value.name
                }
            }
            this.options = JsonReader.Options.of(*this.names)
        } catch (e: NoSuchFieldException) {
            // Each enum constant is a public static field of its class, so a failed lookup is
            // reported as an error, not handled.
            throw AssertionError("Missing field in ${this.enumType.name}", e)
        }
    }

    // Unknown names are read as null.
    override fun fromJson(reader: JsonReader): T? {
        // The position in the option strings equals the ordinal, because the options were built
        // from names in ordinal order.
        val index = Collections.unmodifiableList(this.options.strings()).indexOf(reader.nextString())
        return if (index != -1) this.constants[index] else null
    }

    override fun toJson(writer: JsonWriter, value: T?) {
        // A null value fails here; the factory wraps this adapter in nullSafe, so null never
        // reaches this method.
        writer.value(this.names[value!!.ordinal])
    }

    override fun toString(): String = "JsonAdapter(${this.enumType.name})"
}
