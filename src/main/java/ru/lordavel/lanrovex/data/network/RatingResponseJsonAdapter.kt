/*
 * Converts RatingResponse to and from a JSON object whose "result" key holds an array of Rating
 * objects. Moshi supplies the list adapter for the parameterized type List<Rating>, and each
 * element is handled by whatever adapter Moshi has for Rating. A missing or null "result" makes
 * fromJson throw.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class RatingResponseJsonAdapter(moshi: Moshi) : JsonAdapter<RatingResponse>() {
    public override fun toString(): String = "GeneratedJsonAdapter(RatingResponse)"

    private val options: JsonReader.Options = JsonReader.Options.of("result")

    /**
     * Types.newParameterizedType keeps the element type, which List::class.java alone would lose
     * to erasure.
     */
    private val ratingListAdapter: JsonAdapter<List<Rating>> =
        moshi.adapter(Types.newParameterizedType(List::class.java, Rating::class.java), emptySet(),
        "result")

    override fun fromJson(reader: JsonReader): RatingResponse {
        var result: List<Rating>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the index of the matching property name, or -1 if none matches
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown name, skip it
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> result = this.ratingListAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                    "result", reader)
            }
        }
        reader.endObject()

        // An empty array is accepted and gives an empty list; only an absent key or a null value
        // fails.
        return RatingResponse(
            result = result ?: throw Util.missingProperty("result", "result", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: RatingResponse?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("result")
        this.ratingListAdapter.toJson(writer, value.result)
        writer.endObject()
    }
}
