/*
 * Reads and writes ClosedMonitoringMeasurementItem as a JSON object, handing each property to a
 * Moshi adapter for its type. fromJson records in a bit mask which keys appeared, then calls
 * either the plain constructor or a cached reflective defaults constructor.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class ClosedMonitoringMeasurementItemJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ClosedMonitoringMeasurementItem>() {
  /**
   * selectName returns the index of a key in this list, so the order here must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("measurmentsTime", "values")

  private val measurementsTimeAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "measurmentsTime")

  private val valuesAdapter: JsonAdapter<List<ClosedMonitoringMeasurementItem.Value>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      ClosedMonitoringMeasurementItem.Value::class.java), emptySet(), "values")

  @Volatile
  private var constructorRef: Constructor<ClosedMonitoringMeasurementItem>? = null

  override fun toString(): String = "GeneratedJsonAdapter(${"ClosedMonitoringMeasurementItem"})"

  override fun fromJson(reader: JsonReader): ClosedMonitoringMeasurementItem {
    var measurementsTime: Date? = null
    var values: List<ClosedMonitoringMeasurementItem.Value>? = null
    // Every bit starts set; reading a property clears its bit (bit 0 for the time, bit 1 for
    // values), and a bit still set tells the defaults constructor to use that property's default.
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
          measurementsTime = measurementsTimeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          values = valuesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
      }
    }
    reader.endObject()
    // Example: JSON with only values leaves mask0 at 0xfffffffd, not 0xfffffffc, so the reflective
    // branch runs and bit 0 gives measurmentsTime its default of null.
    return if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      ClosedMonitoringMeasurementItem(
          measurmentsTime = measurementsTime,
          values = values
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = this.constructorRef ?:
          ClosedMonitoringMeasurementItem::class.java.getDeclaredConstructor(Date::class.java, List::class.java, Integer.TYPE,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      localConstructor.newInstance(
          measurementsTime,
          values,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: ClosedMonitoringMeasurementItem?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("measurmentsTime")
    measurementsTimeAdapter.toJson(writer, value_.measurmentsTime)
    writer.name("values")
    valuesAdapter.toJson(writer, value_.values)
    writer.endObject()
  }
}
