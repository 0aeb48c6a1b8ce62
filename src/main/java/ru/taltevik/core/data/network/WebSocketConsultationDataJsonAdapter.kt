/*
 * Maps WebSocketConsultationData to and from a JSON object with consultationId and initiator keys.
 * fromJson accepts the keys in any order, skips unknown ones and leaves absent fields null.
 * Neither parameter has a default, so it calls the constructor directly. toJson writes both keys
 * and refuses a null object.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import app.model3.UserRole

class WebSocketConsultationDataJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocketConsultationData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("consultationId", "initiator")

  private val consultationIdAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "consultationId")

  private val initiatorAdapter: JsonAdapter<UserRole> = moshi.adapter(UserRole::class.java,
      emptySet(), "initiator")

  override fun fromJson(reader: JsonReader): WebSocketConsultationData {
    reader.beginObject()
    // Both locals start null, so a missing key yields a null field rather than an error.
    var consultationId: Long? = null
    var initiator: UserRole? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        // A repeated key overwrites the earlier value; the last occurrence wins.
        0 -> consultationId = consultationIdAdapter.fromJson(reader)
        // The value is whatever the UserRole adapter resolved from Moshi returns for this key.
        1 -> initiator = initiatorAdapter.fromJson(reader)
      }
    }
    reader.endObject()
    return WebSocketConsultationData(
        consultationId = consultationId,
        initiator = initiator,
    )
  }

  override fun toJson(writer: JsonWriter, value: WebSocketConsultationData?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("consultationId")
    consultationIdAdapter.toJson(writer, value.consultationId)
    writer.name("initiator")
    initiatorAdapter.toJson(writer, value.initiator)
    writer.endObject()
  }

  /**
   * The capacity of 47 equals the built string's length: 21 + 25 + 1.
   */
  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("WebSocketConsultationData").append(')')
  }
}
