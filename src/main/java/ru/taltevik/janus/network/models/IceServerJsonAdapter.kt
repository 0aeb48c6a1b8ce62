/*
 * Converts IceServer to and from JSON with "url" required and "credential" and "username"
 * optional. fromJson throws if url is null or absent. The other two stay null when absent or
 * explicitly null. toJson writes all three keys in order and passes nulls to the writer.
 */
package ru.taltevik.janus.network.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IceServerJsonAdapter(moshi: Moshi) : JsonAdapter<IceServer>() {
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "url")
    /**
     * Typed as String? so that a null it returns is stored as is, rather than rejected as it is
     * for url.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "credential")
    private val options: JsonReader.Options = JsonReader.Options.of("url", "credential", "username")

    override fun fromJson(reader: JsonReader): IceServer {
        var url: String? = null
        var credential: String? = null
        var username: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> url =
                    stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                        "url",
                        "url",
                        reader
                    )

                // Unlike url, there is no null check: credential and username accept null and, if
                // their keys are missing, stay null without a missingProperty error.
                1 -> credential = nullableStringAdapter.fromJson(reader)

                2 -> username = nullableStringAdapter.fromJson(reader)

                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return IceServer(
            url = url ?: throw Util.missingProperty("url", "url", reader),
            credential = credential,
            username = username
        )
    }

    override fun toJson(writer: JsonWriter, value_: IceServer?) {
        val iceServer = value_
            ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        writer.name("url")
        stringAdapter.toJson(writer, iceServer.url)
        writer.name("credential")
        // Whether a null credential or username still emits its key depends on the writer's
        // serializeNulls setting.
        nullableStringAdapter.toJson(writer, iceServer.credential)
        writer.name("username")
        nullableStringAdapter.toJson(writer, iceServer.username)
        writer.endObject()
    }

    override fun toString(): String {
        // 31 is the exact length of "GeneratedJsonAdapter(IceServer)": 20 + 1 + 9 + 1.
        return buildString(31) {
            append("GeneratedJsonAdapter")
            append('(')
            append("IceServer")
            append(')')
        }
    }
}
