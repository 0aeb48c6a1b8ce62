/*
 * Reads and writes FilePayloadResponse as an object with one fileNames array of strings, skipping
 * any other key. The list is required: a null value or a missing key stops parsing with an
 * exception.
 */
package ru.taltevik.chat.data.network.chat

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.`internal`.Util

public class FilePayloadResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<FilePayloadResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fileNames")

  /**
   * The parameterized List<String> type lets Moshi supply a list adapter that reads each element
   * as a string.
   */
  private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(Types.newParameterizedType(List::class.java,
      String::class.java), emptySet(), "fileNames")

  override fun fromJson(reader: JsonReader): FilePayloadResponse {
    var fileNames: List<String>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // An empty array is accepted and gives an empty list; only null is rejected.
        0 -> fileNames = listOfStringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("fileNames", "fileNames", reader)
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FilePayloadResponse(
        fileNames = fileNames ?: throw Util.missingProperty("fileNames", "fileNames", reader),
    )
  }

  override fun toJson(writer: JsonWriter, value_: FilePayloadResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileNames")
    // Writes the list as a JSON array under the fileNames key.
    listOfStringAdapter.toJson(writer, value_.fileNames)
    writer.endObject()
  }

  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("FilePayloadResponse").append(')') }
}
