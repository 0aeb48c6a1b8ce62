package ru.taltevik.chat.data.network.file

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FileInfoResponseJsonAdapter(moshi: Moshi) : JsonAdapter<FileInfoResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "extension", "size", "isUploaded")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  private val longAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(), "size")

  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isUploaded")

  override fun fromJson(reader: JsonReader): FileInfoResponse {
    reader.beginObject()
    var id: String? = null
    var name: String? = null
    var extension: String? = null
    var size: Long? = null
    var isUploaded: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> name = stringAdapter.fromJson(reader)
        2 -> extension = stringAdapter.fromJson(reader)
        3 -> size = longAdapter.fromJson(reader)
        4 -> isUploaded = booleanAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return FileInfoResponse(id ?: throw Util.missingProperty("id", "id", reader), name, extension, size, isUploaded)
  }

  override fun toJson(writer: JsonWriter, value: FileInfoResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("name")
    stringAdapter.toJson(writer, value.name)
    writer.name("extension")
    stringAdapter.toJson(writer, value.extension)
    writer.name("size")
    longAdapter.toJson(writer, value.size)
    writer.name("isUploaded")
    booleanAdapter.toJson(writer, value.isUploaded)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(FileInfoResponse)"
}
