/*
 * Reads and writes a JSON object whose one key, "Body", maps to the body property of
 * QueueConsultationResponse, and Moshi's String adapter handles the value. fromJson records in a
 * bit mask whether "Body" appeared. If it did, the regular constructor is called. If not, a
 * constructor found by reflection receives the mask, so Kotlin fills body with its default. That
 * reflected constructor is looked up once and then kept in constructorCache.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class QueueConsultationResponseJsonAdapter(moshi: Moshi) : JsonAdapter<QueueConsultationResponse>() {
    public override fun toString(): String = "GeneratedJsonAdapter(QueueConsultationResponse)"

    private val options: JsonReader.Options = JsonReader.Options.of("Body")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "body")

    @Volatile
    private var constructorCache: Constructor<QueueConsultationResponse>? = null

    override fun fromJson(reader: JsonReader): QueueConsultationResponse {
        var body: String? = null
        // Starts with every bit set; a cleared bit 0 means "Body" was read, even when its value
        // was JSON null.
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
                    body = this.stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
            }
        }
        reader.endObject()

        // Example: with "Body" present, -1 and 0xfffffffe gives 0xfffffffe, so this branch runs;
        // without it the mask stays -1 and the else branch runs.
        if (mask0 == 0xfffffffe.toInt()) {
            return QueueConsultationResponse(
                body = body
            )
        } else {
            // Two threads may both find the cache empty and both reflect; each gets the same
            // constructor, so the last write wins and the result does not change.
            val localConstructor: Constructor<QueueConsultationResponse> =
                this.constructorCache ?:
                QueueConsultationResponse::class.java.getDeclaredConstructor(String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                .also { this.constructorCache = it }
            // The trailing null fills Kotlin's default-constructor marker parameter, which only
            // keeps this signature apart from the class's other constructors.
            return localConstructor.newInstance(
                body,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: QueueConsultationResponse?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("Body")
        this.stringAdapter.toJson(writer, value.body)
        writer.endObject()
    }
}
