/*
 * Converts Rating to and from a one-key JSON object {"id": ...}. Unknown keys are skipped. An
 * explicit null for "id" throws at once, and a missing "id" throws after the object is closed,
 * because the property has neither a default nor a nullable type.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RatingJsonAdapter(moshi: Moshi) : JsonAdapter<Rating>() {
    public override fun toString(): String = "GeneratedJsonAdapter(Rating)"

    private val options: JsonReader.Options = JsonReader.Options.of("id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    override fun fromJson(reader: JsonReader): Rating {
        var id: String? = null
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
                    id = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id",
                        "id", reader)
                }
            }
        }
        reader.endObject()

        // The missing-property check waits until after endObject because "id" may appear after any
        // number of skipped keys.
        return Rating(
            id = id ?: throw Util.missingProperty("id", "id", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Rating?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        // value.id is non-null, so the written object always carries a string id.
        this.stringAdapter.toJson(writer, value.id)
        writer.endObject()
    }
}
