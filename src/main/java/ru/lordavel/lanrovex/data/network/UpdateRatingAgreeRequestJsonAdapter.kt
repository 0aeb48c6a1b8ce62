/*
 * Converts UpdateRatingAgreeRequest to and from a JSON object with one key, "isShowSurveys". The
 * boolean value itself is handled by an adapter obtained from the Moshi instance at construction.
 * Reading skips unknown keys and throws if the key is absent or null, while writing always emits
 * the key.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

internal class UpdateRatingAgreeRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateRatingAgreeRequest>() {
    private val options: JsonReader.Options =
			JsonReader.Options.of("isShowSurveys")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType, emptySet(), "isShowSurveys")

    override fun toString(): String = buildString(46) {
			append("GeneratedJsonAdapter(").append("UpdateRatingAgreeRequest").append(')') }

    override fun fromJson(reader: JsonReader): UpdateRatingAgreeRequest {
			var isShowSurveys: Boolean? = null
        reader.beginObject()

        while (reader.hasNext()) {
            // selectName returns the key's index in options, or -1 for any name not listed there;
            // the -1 branch skips both the name and its value, so extra fields sent by the server
            // are ignored.
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> isShowSurveys = booleanAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("isShowSurveys", "isShowSurveys", reader)
            }
        }
        reader.endObject()
        // If the loop never saw "isShowSurveys", the local is still null, and missingProperty
        // raises an error naming the key and the reader's path.
        return UpdateRatingAgreeRequest(
            isShowSurveys = isShowSurveys ?: throw Util.missingProperty("isShowSurveys", "isShowSurveys", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UpdateRatingAgreeRequest?) {
        // Null is rejected rather than written; per the message, callers that need nulls wrap this
        // adapter with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("isShowSurveys")
        booleanAdapter.toJson(writer, value.isShowSurveys)
        writer.endObject()
    }
}
