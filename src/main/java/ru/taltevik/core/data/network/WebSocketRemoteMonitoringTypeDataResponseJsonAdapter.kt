/*
 * Parses and writes WebSocketRemoteMonitoringTypeDataResponse JSON objects with five optional
 * keys. fromJson records in mask which keys appeared. When all five were present it uses the plain
 * constructor; otherwise it uses a reflectively found defaults constructor, cached in
 * constructorRef, so absent fields take their declared defaults. Every default is null, so both
 * paths give the same field values. toJson writes all five keys in a fixed order.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class WebSocketRemoteMonitoringTypeDataResponseJsonAdapter(moshi: Moshi) : JsonAdapter<WebSocketRemoteMonitoringTypeDataResponse>() {
  /**
   * Indices 0 to 4 line up with the when branches and with mask bits 0 to 4.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("taskId", "monitoringId",
      "monitoringIdGuid", "taskIdGuid", "state")

  /**
   * A boxed Long adapter shared by taskId and monitoringId, so a JSON null is accepted for both.
   */
  private val taskIdAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "taskId")

  /**
   * Shared by monitoringIdGuid and taskIdGuid.
   */
  private val monitoringIdGuidAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "monitoringIdGuid")

  private val stateAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "state")

  /**
   * Set on the first parse that lacks a key and reused afterwards. It is volatile so other threads
   * see the stored constructor.
   */
  @Volatile
  private var constructorRef: Constructor<WebSocketRemoteMonitoringTypeDataResponse>? = null

  override fun fromJson(reader: JsonReader): WebSocketRemoteMonitoringTypeDataResponse {
    var result: WebSocketRemoteMonitoringTypeDataResponse? = null
    reader.beginObject()
    // A set bit marks a constructor parameter that takes its default value
    var mask = -1
    var taskId: Long? = null
    var monitoringId: Long? = null
    var monitoringIdGuid: String? = null
    var taskIdGuid: String? = null
    var state: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          taskId = taskIdAdapter.fromJson(reader)
          // 0xfffffffe clears bit 0. The key at index n clears bit n (1 shl n), whether the value
          // read is null or not.
          mask = mask and 0xfffffffe.toInt()
        }
        1 -> {
          monitoringId = taskIdAdapter.fromJson(reader)
          mask = mask and 0xfffffffd.toInt()
        }
        2 -> {
          monitoringIdGuid = monitoringIdGuidAdapter.fromJson(reader)
          mask = mask and 0xfffffffb.toInt()
        }
        3 -> {
          taskIdGuid = monitoringIdGuidAdapter.fromJson(reader)
          mask = mask and 0xfffffff7.toInt()
        }
        4 -> {
          state = stateAdapter.fromJson(reader)
          mask = mask and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 is -1 with bits 0 to 4 cleared, which is reached only when every key appeared.
    // For example, if only taskId and state are present, -1 and ~1 and ~0x10 gives 0xffffffee.
    // Bits 1 to 3 stay set, so monitoringId, monitoringIdGuid and taskIdGuid take their defaults.
    if (mask == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return WebSocketRemoteMonitoringTypeDataResponse(
          taskId,
          monitoringId,
          monitoringIdGuid,
          taskIdGuid,
          state
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val constructor : Constructor<WebSocketRemoteMonitoringTypeDataResponse> = this.constructorRef ?:
      WebSocketRemoteMonitoringTypeDataResponse::class.java.getDeclaredConstructor(Long::class.javaObjectType, Long::class.javaObjectType,
          String::class.java, String::class.java, Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The arguments are the five fields, the Int mask and a null marker, matching the
      // getDeclaredConstructor signature looked up above.
      result = constructor.newInstance(
          taskId,
          monitoringId,
          monitoringIdGuid,
          taskIdGuid,
          state,
          mask,
          null
      )
      return result
    }
  }

  override fun toJson(writer: JsonWriter, value: WebSocketRemoteMonitoringTypeDataResponse?) {
    // A null response is refused; wrap the adapter with nullSafe() to write a null.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("taskId")
    taskIdAdapter.toJson(writer, value.taskId)
    writer.name("monitoringId")
    taskIdAdapter.toJson(writer, value.monitoringId)
    writer.name("monitoringIdGuid")
    monitoringIdGuidAdapter.toJson(writer, value.monitoringIdGuid)
    writer.name("taskIdGuid")
    monitoringIdGuidAdapter.toJson(writer, value.taskIdGuid)
    writer.name("state")
    stateAdapter.toJson(writer, value.state)
    writer.endObject()
  }

  /**
   * The capacity of 63 equals the length of the built string: 21 + 41 + 1.
   */
  override fun toString(): String = buildString(63) {
    append("GeneratedJsonAdapter(").append("WebSocketRemoteMonitoringTypeDataResponse").append(')')
  }
}
