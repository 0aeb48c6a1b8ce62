/*
 * Reads and writes MonitoringMeasurementsRequest as a JSON object with six keys. A shared String
 * adapter handles the two ids, a shared Date adapter the three times, and a list adapter the
 * measurements. fromJson tracks which keys appeared in a bit mask and builds the object through
 * either the plain constructor or the cached defaults constructor. toJson writes the six keys back
 * in the same order.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.util.Date
import kotlin.jvm.internal.DefaultConstructorMarker

class MonitoringMeasurementsRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonitoringMeasurementsRequest>() {
  /**
   * selectName returns the position in this list, from 0 for monitoringId to 5 for measurements,
   * matching the when branches and the mask bits 0x1 to 0x20.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
        "monitoringId",
        "taskId",
        "measurementTime",
        "measurementStartTime",
        "measurementEndTime",
        "measurements"
  )

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "monitoringId")

  /**
   * Serves measurementTime, measurementStartTime and measurementEndTime; the date format comes
   * from whatever Date adapter the Moshi instance supplies.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
        "measurementTime")

  /**
   * Parameterized List<MeasurementRequest> type, so Moshi resolves an element adapter for
   * MeasurementRequest.
   */
  private val measurementsAdapter: JsonAdapter<List<MeasurementRequest>?> =
        moshi.adapter(Types.newParameterizedType(List::class.java,
        MeasurementRequest::class.java), emptySet(), "measurements")

  /**
   * Cached after the first reflective lookup, so later reads with missing keys skip
   * getDeclaredConstructor.
   */
  @Volatile
  private var constructorRef: Constructor<MonitoringMeasurementsRequest>? = null

  override fun toString(): String {
    return "GeneratedJsonAdapter(MonitoringMeasurementsRequest)"
  }

  override fun fromJson(reader: JsonReader): MonitoringMeasurementsRequest {
    reader.beginObject()
    // All bits are set at the start; each branch clears the bit for its key, even when the value
    // read is null.
    var _mask0 = -1
    var monitoringId: String? = null
    var taskId: String? = null
    var measurementTime: Date? = null
    var measurementStartTime: Date? = null
    var measurementEndTime: Date? = null
    var measurements: List<MeasurementRequest>? = null
    while (reader.hasNext()) {
      when (reader.selectName(this.options)) {
        0 -> {
          monitoringId = this.stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x1.inv()
        }
        1 -> {
          taskId = this.stringAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x2.inv()
        }
        2 -> {
          measurementTime = this.dateAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x4.inv()
        }
        3 -> {
          measurementStartTime = this.dateAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x8.inv()
        }
        4 -> {
          measurementEndTime = this.dateAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x10.inv()
        }
        5 -> {
          measurements = this.measurementsAdapter.fromJson(reader)
          _mask0 = _mask0 and 0x20.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Only the low six bits matter, and they are all clear, giving 0xffffffc0, when all six keys
    // appeared. Example: with monitoringId, taskId and measurements present the mask is
    // 0xffffffdc; bits 0x4, 0x8 and 0x10 stay set, so the three Date fields take their declared
    // default of null.
    @Suppress("UNCHECKED_CAST")
    return if (_mask0 == 0xffffffc0.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      MonitoringMeasurementsRequest(
            monitoringId = monitoringId,
            taskId = taskId,
            measurementTime = measurementTime,
            measurementStartTime = measurementStartTime,
            measurementEndTime = measurementEndTime,
            measurements = measurements
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
      val localConstructor: Constructor<MonitoringMeasurementsRequest> = this.constructorRef ?:
            MonitoringMeasurementsRequest::class.java.getDeclaredConstructor(String::class.java,
            String::class.java, Date::class.java, Date::class.java, Date::class.java,
            List::class.java, Int::class.javaPrimitiveType,
            DefaultConstructorMarker::class.java).also { this.constructorRef = it }
      // Arguments follow constructor order: the six values, the mask, then null for the marker.
      localConstructor.newInstance(
            monitoringId,
            taskId,
            measurementTime,
            measurementStartTime,
            measurementEndTime,
            measurements,
            _mask0,
            null
      )
    }
  }

  /**
   * A null root throws. Otherwise each property is written under its name, and null values are
   * handled by the writer's serializeNulls setting.
   */
  override fun toJson(writer: JsonWriter, value: MonitoringMeasurementsRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("monitoringId")
    this.stringAdapter.toJson(writer, value.monitoringId)
    writer.name("taskId")
    this.stringAdapter.toJson(writer, value.taskId)
    writer.name("measurementTime")
    this.dateAdapter.toJson(writer, value.measurementTime)
    writer.name("measurementStartTime")
    this.dateAdapter.toJson(writer, value.measurementStartTime)
    writer.name("measurementEndTime")
    this.dateAdapter.toJson(writer, value.measurementEndTime)
    writer.name("measurements")
    this.measurementsAdapter.toJson(writer, value.measurements)
    writer.endObject()
  }
}
