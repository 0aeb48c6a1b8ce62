/*
 * Maps MonitoringMeasurementsResponse to and from a JSON object with the single key notification.
 * Reading records in a one-bit mask whether the key appeared, then uses the plain constructor or
 * the cached defaults constructor. Writing emits the key through the String adapter.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

class MonitoringMeasurementsResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonitoringMeasurementsResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("notification")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "notification")

  /**
   * Set by the first read that lacks notification and reused by later ones.
   */
  @Volatile
  private var constructorRef: Constructor<MonitoringMeasurementsResponse>? = null

  override fun toString(): String {
    return "GeneratedJsonAdapter(MonitoringMeasurementsResponse)"
  }

  override fun fromJson(reader: JsonReader): MonitoringMeasurementsResponse {
    reader.beginObject()
    // Bit 0x1 is cleared once notification is read, even when its value is null.
    var _mask0 = -1
    var notification: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          notification = this.stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x1.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A mask of 0xfffffffe means the key appeared. An object such as {} leaves the mask at -1, and
    // the defaults constructor receives it, so notification takes its default of null. Unknown
    // keys never change the mask.
    @Suppress("UNCHECKED_CAST")
    return if (_mask0 == 0xfffffffe.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      MonitoringMeasurementsResponse(
            notification = notification
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
      val localConstructor: Constructor<MonitoringMeasurementsResponse> = this.constructorRef ?:
            MonitoringMeasurementsResponse::class.java.getDeclaredConstructor(String::class.java,
            Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // The value, the mask, then null for the DefaultConstructorMarker parameter.
      localConstructor.newInstance(
            notification,
            _mask0,
            null
      )
    }
  }

  /**
   * Throws on a null root; otherwise writes the one key.
   */
  override fun toJson(writer: JsonWriter, value: MonitoringMeasurementsResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("notification")
    this.stringAdapter.toJson(writer, value.notification)
    writer.endObject()
  }
}
