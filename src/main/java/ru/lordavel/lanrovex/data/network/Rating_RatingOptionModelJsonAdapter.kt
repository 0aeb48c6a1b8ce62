/*
 * Converts the nested Rating.RatingOptionModel to and from JSON with the keys "id", "title" and
 * "description", all strings read through one shared Moshi String adapter. Every key is required.
 * An explicit null throws while reading, and a key still missing at the end of the object throws
 * when the model is built. No defaults exist, so no bit mask or reflected constructor is used.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Rating_RatingOptionModelJsonAdapter(moshi: Moshi) : JsonAdapter<Rating.RatingOptionModel>() {
    public override fun toString(): String = "GeneratedJsonAdapter(Rating.RatingOptionModel)"

    /**
     * This order sets the indices that the when branches match on: 0 is id, 1 is title and 2 is
     * description.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
    "title", "description")

    /**
     * One adapter serves all three properties because they share the String type.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "id")

    override fun fromJson(reader: JsonReader): Rating.RatingOptionModel {
        var id: String? = null
        var title: String? = null
        var description: String? = null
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
                1 -> title = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                    "title", reader)
                2 -> description = this.stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                    "description", reader)
            }
        }
        reader.endObject()

        // The checks run in argument order, so when several keys are missing the error names the
        // first. Example: {"title":"a"} fails on id before description is checked.
        return Rating.RatingOptionModel(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            title = title ?: throw Util.missingProperty("title", "title", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: Rating.RatingOptionModel?) {
        if (value == null)
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

        writer.beginObject()
        writer.name("id")
        this.stringAdapter.toJson(writer, value.id)
        writer.name("title")
        this.stringAdapter.toJson(writer, value.title)
        writer.name("description")
        this.stringAdapter.toJson(writer, value.description)
        writer.endObject()
    }
}
