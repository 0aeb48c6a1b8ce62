/*
 * Converts UserInfoRequest to and from a JSON object whose only recognised key is "user_info". The
 * nested object is handed to the RegionSnilsRequest adapter looked up from Moshi. The Kotlin
 * property is "body" while the JSON name is "user_info", so both are passed to the error helpers.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader

import com.squareup.moshi.internal.Util

internal class UserInfoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<UserInfoRequest>() {
    private val options: JsonReader.Options =
			JsonReader.Options.of("user_info")

    private val bodyAdapter: JsonAdapter<RegionSnilsRequest> = moshi.adapter(RegionSnilsRequest::class.java, emptySet(), "body")

    override fun toString(): String = buildString(37) {
			append("GeneratedJsonAdapter(").append("UserInfoRequest").append(')') }

    override fun fromJson(reader: JsonReader): UserInfoRequest {
			var body: RegionSnilsRequest? = null
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // A JSON null under "user_info" is rejected immediately instead of being stored,
                // because body is non-null in UserInfoRequest.
                0 -> body = bodyAdapter.fromJson(reader) ?:
                        throw Util.unexpectedNull("body", "user_info", reader)
            }
        }
        reader.endObject()
        // An object without a "user_info" key leaves body null, so construction fails with a
        // missing-property error rather than building an incomplete request.
        return UserInfoRequest(
            body = body ?: throw Util.missingProperty("body", "user_info", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value: UserInfoRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("user_info")
        // Serialisation of the nested object is fully delegated, so its keys are whatever the
        // RegionSnilsRequest adapter writes.
        bodyAdapter.toJson(writer, value.body)
        writer.endObject()
    }
}
