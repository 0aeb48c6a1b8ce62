/*
 * Moshi adapter that reads any JSON value as raw text into an in-memory buffer and writes a
 * source's bytes back out verbatim as one JSON value.
 */
package app.data

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import okio.Buffer
import okio.BufferedSource

class BufferedSourceJsonAdapter : JsonAdapter<BufferedSource>() {
    /**
     * writeAll drains the whole value before use closes the source.
     */
    override fun fromJson(reader: JsonReader): BufferedSource = reader.nextSource().use { Buffer().apply { writeAll(it) } }

    override fun toJson(writer: JsonWriter, value: BufferedSource?) {
        when (value) {
            null -> writer.nullValue()
            else -> {
                val buffer = Buffer()
                // Draining empties the given source, so the same source can't be written a second
                // time.
                buffer.writeAll(value)
                // JsonWriter.value rejects a raw value where an object key is expected.
                writer.value(buffer)
            }
        }
    }
}
