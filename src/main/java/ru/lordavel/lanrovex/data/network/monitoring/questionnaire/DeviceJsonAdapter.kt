/*
 * Converts Device to and from a JSON object that has a single pinCode key, using Moshi's String
 * adapter for the value. fromJson records in a bit mask whether the key appeared. It then builds
 * the object directly when the key was present, or otherwise through Kotlin's default-arguments
 * constructor, which is found by reflection and cached.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class DeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Device>() {
  private val options: JsonReader.Options = JsonReader.Options.of("pinCode")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "pinCode")

  @Volatile
  private var constructorRef: Constructor<Device>? = null

  override fun toString(): String = "GeneratedJsonAdapter(Device)"

  override fun fromJson(reader: JsonReader): Device {
    var pinCode: String? = null
    // All 32 bits start set, and bit 0 is cleared once pinCode is read, even when its value is
    // null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          pinCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        -1 -> {
          // Unknown keys are skipped together with their values, so extra keys do not make parsing
          // fail.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // This equals 0xfffffffe only when bit 0 was cleared, meaning pinCode was present.
    val result = if (mask0 == 0xfffffffe.toInt()) {
      Device(
          pinCode = pinCode
      )
    } else {
      val localConstructor: Constructor<Device>? = this.constructorRef ?: Device::class.java.getDeclaredConstructor(
          String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      val pOptions_0 = pinCode
      localConstructor!!.newInstance(
          pOptions_0,
          mask0,
          null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: Device?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("pinCode")
    stringAdapter.toJson(writer, value.pinCode)
    writer.endObject()
  }
}
