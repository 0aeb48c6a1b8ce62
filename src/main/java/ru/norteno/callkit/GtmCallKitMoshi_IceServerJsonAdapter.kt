/*
 * Converts IceServer to and from a JSON object in which "url" is a required string and
 * "credential" and "username" are optional. fromJson leaves the optional fields null when they are
 * absent or null, and fails only on a missing or null url. toJson writes all three names in a
 * fixed order.
 */
package ru.norteno.callkit

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.norteno.callkit.GtmCallKitMoshi.IceServer

class GtmCallKitMoshi_IceServerJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<IceServer?>() {
    private val options: JsonReader.Options = JsonReader.Options.of("url", "credential", "username")

    private val stringAdapter = moshi.adapter<String>(
        String::class.java,
        emptySet(),
        "url",
    )

    /**
     * This resolves the same String type as stringAdapter. The difference is that its results are
     * stored without a null check.
     */
    private val nullableStringAdapter =
        moshi.adapter<String?>(
            String::class.java,
            emptySet(),
            "credential",
        )

    override fun fromJson(reader: JsonReader): IceServer {
        reader.beginObject()
        var url: String? = null
        var credential: String? = null
        var username: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("url", "url", reader)

                // {"url":"u","credential":null} yields a null credential with no error, the same
                // result as omitting the key.
                1 -> credential = nullableStringAdapter.fromJson(reader)
                2 -> username = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return IceServer(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            credential = credential,
            username = username,
        )
    }

    override fun toJson(writer: JsonWriter, value_: IceServer?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, value_.url)
        writer.name("credential")
        // When the value is null, Moshi's writer also drops the name unless serializeNulls is
        // enabled, so the output may contain only "url".
        nullableStringAdapter.toJson(writer, value_.credential)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value_.username)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(GtmCallKitMoshi.IceServer)"
}
