/*
 * Reads and writes QueueClientInfoResponse with Moshi, delegating the single Date value to
 * whichever Date adapter the Moshi instance supplies. fromJson uses a one-bit mask to choose
 * between the plain constructor, when the key was present, and a cached constructor found by
 * reflection, which applies the default when the key is absent. toJson always writes the Date key.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class QueueClientInfoResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<QueueClientInfoResponse>() {

    /**
     * Matching is exact, so a lowercase "date" key is treated as unknown and skipped.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("Date")

    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java,
        emptySet(),
        "date",
    )

    @Volatile
    private var constructorRef: Constructor<QueueClientInfoResponse>? = null

    override fun fromJson(reader: JsonReader): QueueClientInfoResponse? {
        reader.beginObject()
        var date: Date? = null
        // Reading the property clears its bit; a set bit means its default is used.
        var mask: Int = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    date = dateAdapter.fromJson(reader)
                    mask = mask and 0xFFFFFFFE.toInt()
                }
            }
        }
        reader.endObject()
        // With a single property, 0xFFFFFFFE means the Date key was read. An empty object leaves
        // the mask at -1 and goes through the reflective constructor, which gives date its
        // default.
        return if (mask == 0xFFFFFFFE.toInt()) {
            QueueClientInfoResponse(date = date)
        } else {
            // The parameters are date, the int mask and Util.DEFAULT_CONSTRUCTOR_MARKER, matching newInstance below.
            val localConstructor: Constructor<QueueClientInfoResponse> = this.constructorRef
                ?: QueueClientInfoResponse::class.java.getDeclaredConstructor(
                    Date::class.java,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER,
                ).also { this.constructorRef = it }
            // The trailing null fills the marker parameter, and the mask tells the constructor
            // whether date takes its default.
            localConstructor.newInstance(
                date,
                mask,
                null,
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: QueueClientInfoResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("Date")
        dateAdapter.toJson(writer, value_.date)
        writer.endObject()
    }

    /**
     * 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(45).apply {
            append("GeneratedJsonAdapter(")
            append("QueueClientInfoResponse")
            append(')')
        }.toString()
}
