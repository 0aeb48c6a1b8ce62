package ru.taltevik.core.data.network

import app.model3.EventType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import okio.BufferedSource

class WebSocketArgumentResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocketArgumentResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("type", "target", "payload")

  private val eventTypeAdapter: JsonAdapter<EventType?> =
      moshi.adapter(EventType::class.java, emptySet(), "eventType")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "target")

  /** Registered for the RawJson qualifier, so the payload stays unparsed. */
  private val payloadAdapter: JsonAdapter<BufferedSource?> =
      moshi.adapter(BufferedSource::class.java, setOf<Annotation>(RawJson()), "payload")

  override fun fromJson(reader: JsonReader): WebSocketArgumentResponse {
    reader.beginObject()
    var eventType: EventType? = null
    var target: String? = null
    var payload: BufferedSource? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> eventType = eventTypeAdapter.fromJson(reader)
        1 -> target = stringAdapter.fromJson(reader)
        2 -> payload = payloadAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WebSocketArgumentResponse(eventType, target, payload)
  }

  override fun toJson(writer: JsonWriter, value: WebSocketArgumentResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("type")
    eventTypeAdapter.toJson(writer, value.eventType)
    writer.name("target")
    stringAdapter.toJson(writer, value.target)
    writer.name("payload")
    payloadAdapter.toJson(writer, value.payload)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(WebSocketArgumentResponse)"
}
