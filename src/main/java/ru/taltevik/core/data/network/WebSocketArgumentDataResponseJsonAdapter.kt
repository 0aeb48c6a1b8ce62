package ru.taltevik.core.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class WebSocketArgumentDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocketArgumentDataResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "title", "code", "data")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "data")

  override fun fromJson(reader: JsonReader): WebSocketArgumentDataResponse {
    reader.beginObject()
    var id: String? = null
    var title: String? = null
    var code: String? = null
    var data: Boolean? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> id = stringAdapter.fromJson(reader)
        1 -> title = stringAdapter.fromJson(reader)
        2 -> code = stringAdapter.fromJson(reader)
        3 -> data = booleanAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WebSocketArgumentDataResponse(id, title, code, data)
  }

  override fun toJson(writer: JsonWriter, value: WebSocketArgumentDataResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("code")
    stringAdapter.toJson(writer, value.code)
    writer.name("data")
    booleanAdapter.toJson(writer, value.data)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WebSocketArgumentDataResponse)"
}
