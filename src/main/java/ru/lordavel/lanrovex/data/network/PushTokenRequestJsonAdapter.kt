/*
 * Reads and writes PushTokenRequest with Moshi, where all three properties are required and must
 * not be null. fromJson keeps each value in a nullable local and throws at once if a key holds
 * JSON null; after the object closes, it throws a missing-property error for the first key that
 * never appeared. toJson writes the Kotlin property pushToken under the key deviceId. No
 * constructor cache or mask is kept, because no property has a default.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.internal.Util

class PushTokenRequestJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<PushTokenRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "deviceId",
        "applicationType",
        "clientPlatform",
    )

    /**
     * Typed as non-null String, yet fromJson still checks its result for null, because a JSON null
     * can come back from it.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "pushToken",
    )

    /**
     * Shared by applicationType and clientPlatform.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(
        Int::class.java,
        emptySet(),
        "applicationType",
    )

    override fun fromJson(reader: JsonReader): PushTokenRequest? {
        reader.beginObject()
        var pushToken: String? = null
        var applicationType: Int? = null
        var clientPlatform: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                // The error names both the Kotlin property and the JSON key, pushToken and
                // deviceId, so the message points at the key actually found in the payload.
                0 -> pushToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "pushToken",
                    "deviceId",
                    reader,
                )
                1 -> applicationType = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "applicationType",
                    "applicationType",
                    reader,
                )
                2 -> clientPlatform = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "clientPlatform",
                    "clientPlatform",
                    reader,
                )
            }
        }
        reader.endObject()
        // Keys may arrive in any order; only absence matters here. For example,
        // {"deviceId":"x","applicationType":1} leaves clientPlatform null, so missingProperty is
        // thrown for it.
        return PushTokenRequest(
            pushToken = pushToken ?: throw Util.missingProperty(
                "pushToken",
                "deviceId",
                reader,
            ),
            applicationType = applicationType ?: throw Util.missingProperty(
                "applicationType",
                "applicationType",
                reader,
            ),
            clientPlatform = clientPlatform ?: throw Util.missingProperty(
                "clientPlatform",
                "clientPlatform",
                reader,
            ),
        )
    }

    /**
     * Every property is non-null, so all three keys are always written with a value.
     */
    override fun toJson(writer: JsonWriter, value_: PushTokenRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("deviceId")
        stringAdapter.toJson(writer, value_.pushToken)
        writer.name("applicationType")
        intAdapter.toJson(writer, value_.applicationType)
        writer.name("clientPlatform")
        intAdapter.toJson(writer, value_.clientPlatform)
        writer.endObject()
    }

    /**
     * 38 is the exact length: 21 for the prefix, 16 for the class name and 1 for the parenthesis.
     */
    override fun toString(): String =
        StringBuilder(38).apply {
            append("GeneratedJsonAdapter(")
            append("PushTokenRequest")
            append(')')
        }.toString()
}
