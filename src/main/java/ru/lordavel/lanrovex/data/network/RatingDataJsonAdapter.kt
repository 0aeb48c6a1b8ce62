/*
 * Reads and writes RatingData as a JSON object whose "data" key holds a RatingResponse, and hands
 * that value to the adapter Moshi supplies for RatingResponse. The field has no default, so the
 * adapter needs no mask or reflection. Reading fails when the key is absent or its value is null.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RatingDataJsonAdapter(moshi: Moshi) : JsonAdapter<RatingData>() {
    public override fun toString(): String = "GeneratedJsonAdapter(RatingData)"

    private val options: JsonReader.Options = JsonReader.Options.of("data")

    /**
     * Moshi resolves this adapter when the outer adapter is built, so an adapter for
     * RatingResponse must be available by then.
     */
    private val ratingResponseAdapter: JsonAdapter<RatingResponse> = moshi.adapter(RatingResponse::class.java, emptySet(),
        "data")

    override fun fromJson(reader: JsonReader): RatingData {
        var data: ru.lordavel.lanrovex.data.network.RatingResponse? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching property name, or -1 if none matches
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null throws unexpectedNull here; a repeated "data" key overwrites the
                // earlier value.
                0 -> data = this.ratingResponseAdapter.fromJson(reader) ?: throw Util.unexpectedNull("data_",
                    "data", reader)
            }
        }
        reader.endObject()

        return RatingData(
            data = data ?: throw Util.missingProperty("data_", "data", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RatingData?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("data")
        this.ratingResponseAdapter.toJson(writer, value.data)
        writer.endObject()
    }
}
