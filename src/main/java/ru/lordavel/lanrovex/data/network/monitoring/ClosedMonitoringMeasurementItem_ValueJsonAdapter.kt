/*
 * Converts ClosedMonitoringMeasurementItem.Value to and from a JSON object with five optional
 * keys, each handled by a Moshi adapter for its declared type. fromJson clears one mask bit per
 * key it reads and ends with either a direct constructor call or the reflective defaults
 * constructor cached in constructorRef, while toJson writes all five keys in a fixed order.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import app.model5.FieldType
import app.model5.MeasurementType

class ClosedMonitoringMeasurementItem_ValueJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClosedMonitoringMeasurementItem.Value>() {
  /**
   * The index order here is what selectName returns, so it must line up with branches 0 to 4 in
   * fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("indicatorId", "value", "indicatorSubType", "numericArray",
      "oldIndicatorType")

  /**
   * One String adapter serves both indicatorId and value, since both are nullable strings.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "indicatorId")

  private val indicatorSubTypeAdapter: JsonAdapter<MeasurementType?> =
      moshi.adapter(MeasurementType::class.java, emptySet(), "indicatorSubType")

  /**
   * Integer::class.java is the boxed type, matching the List<Int?> element type that may hold
   * nulls.
   */
  private val numericArrayAdapter: JsonAdapter<List<Int?>?> = moshi.adapter(Types.newParameterizedType(List::class.java,
      Integer::class.java), emptySet(), "numericArray")

  private val oldIndicatorTypeAdapter: JsonAdapter<FieldType?> = moshi.adapter(FieldType::class.java, emptySet(),
      "oldIndicatorType")

  @Volatile
  private var constructorRef: Constructor<ClosedMonitoringMeasurementItem.Value>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"ClosedMonitoringMeasurementItem.Value"})"

  override fun fromJson(reader: JsonReader): ClosedMonitoringMeasurementItem.Value {
    var indicatorId: String? = null
    var value: String? = null
    var indicatorSubType: MeasurementType? = null
    var numericArray: List<Int?>? = null
    var oldIndicatorType: FieldType? = null
    // Bits 0 through 4 stand for indicatorId, value, indicatorSubType, numericArray and
    // oldIndicatorType; a key seen twice keeps the later value, and its bit stays cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          indicatorId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          value = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          indicatorSubType = indicatorSubTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          numericArray = numericArrayAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          oldIndicatorType = oldIndicatorTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
      }
    }
    reader.endObject()
    // 0xffffffe0 has the low five bits cleared, meaning every key appeared; for JSON with only
    // indicatorId and value, mask0 ends at 0xfffffffc, so the reflective path runs and the three
    // set bits select the null defaults.
    return if (mask0 == 0xffffffe0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ClosedMonitoringMeasurementItem.Value(
          indicatorId = indicatorId,
          value = value,
          indicatorSubType = indicatorSubType,
          numericArray = numericArray,
          oldIndicatorType = oldIndicatorType
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          ClosedMonitoringMeasurementItem.Value::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          MeasurementType::class.java, List::class.java, FieldType::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // Argument order must match the getDeclaredConstructor signature: the five properties, the
      // mask as an int, then null for the marker parameter.
      localConstructor.newInstance(
          indicatorId,
          value,
          indicatorSubType,
          numericArray,
          oldIndicatorType,
          mask0,
          null
      )
    }
  }

  /**
   * Null properties are handed to their adapters rather than skipped, so each key name is written
   * even when its property is null.
   */
  override fun toJson(writer: JsonWriter, value_: ClosedMonitoringMeasurementItem.Value?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("indicatorId")
    stringAdapter.toJson(writer, value_.indicatorId)
    writer.name("value")
    stringAdapter.toJson(writer, value_.value)
    writer.name("indicatorSubType")
    indicatorSubTypeAdapter.toJson(writer, value_.indicatorSubType)
    writer.name("numericArray")
    numericArrayAdapter.toJson(writer, value_.numericArray)
    writer.name("oldIndicatorType")
    oldIndicatorTypeAdapter.toJson(writer, value_.oldIndicatorType)
    writer.endObject()
  }
}
