package ru.taltevik.chat.data.network.file

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class FilesInfoRequestJsonAdapter(moshi: Moshi) : JsonAdapter<FilesInfoRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("fileIds")

  private val listOfStringAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "fileIds")

  override fun fromJson(reader: JsonReader): FilesInfoRequest {
    reader.beginObject()
    var fileIds: List<String>? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> fileIds = listOfStringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fileIds", "fileIds", reader)
      }
    }
    reader.endObject()
    return FilesInfoRequest(fileIds ?: throw Util.missingProperty("fileIds", "fileIds", reader))
  }

  override fun toJson(writer: JsonWriter, value: FilesInfoRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fileIds")
    listOfStringAdapter.toJson(writer, value.fileIds)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FilesInfoRequest)"
}
