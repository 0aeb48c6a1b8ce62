/*
 * Parses and writes FilePayloadResponse through Moshi with a single option and a single list
 * adapter. fromJson loops over keys, keeps only fileNames and skips the rest. It fails if that key
 * is missing or null. toJson writes the one key.
 */
package ru.taltevik.chat.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.util.Objects

internal class FilePayloadResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<FilePayloadResponse>() {
    private val options: JsonReader.Options = JsonReader.Options.of("fileNames")
    /**
     * Built from a List<String> parameterized type, so each element goes through Moshi's String
     * adapter.
     */
    private val listAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(
            List::class.java, String::class.java,
        ), Util.NO_ANNOTATIONS, "fileNames",
    )

    override fun fromJson(reader: JsonReader): FilePayloadResponse {
        var fileNames: List<String>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null list throws; an empty array [] is accepted and yields an empty
                // list.
                0 -> fileNames = listAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                    "fileNames", "fileNames", reader,
                )

                -1 -> {
                    // Skipping both the name and its value leaves the reader at the next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Reaching endObject without fileNames throws, so {} is rejected.
        return FilePayloadResponse(
            fileNames = fileNames ?: throw Util.missingProperty(
                "fileNames", "fileNames", reader,
            ),
        )
    }

    override fun toJson(writer: JsonWriter, value_: FilePayloadResponse?) {
        val value = Objects.requireNonNull<FilePayloadResponse>(
            value_,
            "value_ was null! Wrap in .nullSafe() to write nullable values.",
        )
        writer.beginObject()
        writer.name("fileNames")
        listAdapter.toJson(writer, value.fileNames)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(FilePayloadResponse)"
}
