/*
 * Reads and writes MonitoringAnswerOption as a JSON object with the keys value, valueFrom and
 * valueTo. fromJson matches each key by its index in options, reads it with the String or boxed
 * Float adapter, and clears that key's bit in mask0. The final mask decides which constructor
 * builds the result: the plain constructor when all three keys appeared, or otherwise a
 * default-arguments constructor found by reflection and cached in constructorRef.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MonitoringAnswerOptionJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonitoringAnswerOption>() {
  /**
   * The index order here must match the when branches and the bit positions in fromJson: value is
   * 0, valueFrom is 1 and valueTo is 2.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("value", "valueFrom", "valueTo")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "value")

  /**
   * The boxed Float type lets the adapter return null, and this one instance serves both valueFrom
   * and valueTo.
   */
  private val floatAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType, emptySet(),
      "valueFrom")

  @Volatile
  private var constructorRef: Constructor<MonitoringAnswerOption>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MonitoringAnswerOption)"

  override fun fromJson(reader: JsonReader): MonitoringAnswerOption {
    var value: String? = null
    var valueFrom: Float? = null
    var valueTo: Float? = null
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          value = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          valueFrom = floatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          valueTo = floatAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"value":"a","valueTo":2} clears bits 0 and 2, which leaves 0xfffffffa, so the
    // else branch runs and valueFrom takes its default.
    val result = if (mask0 == 0xfffffff8.toInt()) {
      MonitoringAnswerOption(
          value = value,
          valueFrom = valueFrom,
          valueTo = valueTo
      )
    } else {
      val localConstructor: Constructor<MonitoringAnswerOption>? = this.constructorRef ?:
          MonitoringAnswerOption::class.java.getDeclaredConstructor(String::class.java,
              Float::class.javaObjectType, Float::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Kotlin substitutes the declared default for each parameter whose bit in mask0 is still
      // set, and the trailing null fills the marker parameter.
      localConstructor!!.newInstance(
          value,
          valueFrom,
          valueTo,
          mask0,
          null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: MonitoringAnswerOption?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("value")
    stringAdapter.toJson(writer, value.value)
    writer.name("valueFrom")
    floatAdapter.toJson(writer, value.valueFrom)
    writer.name("valueTo")
    floatAdapter.toJson(writer, value.valueTo)
    writer.endObject()
  }
}
