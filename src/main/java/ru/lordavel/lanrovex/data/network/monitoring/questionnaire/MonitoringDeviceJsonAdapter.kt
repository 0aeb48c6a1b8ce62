/*
 * Reads and writes MonitoringDevice as a JSON object with ten keys, handing each value to an
 * adapter obtained from the given Moshi instance, including one for the nested Device. fromJson
 * walks the object once, assigns the keys it recognises, clears one bit per key in mask0 and skips
 * unknown keys. It then builds the result directly if all ten keys appeared, or otherwise through
 * a cached default-arguments constructor found by reflection. toJson writes the keys back in the
 * same order.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import devicestatus.DeviceStatus
import app.medical.DeviceType
import java.lang.reflect.Constructor
import java.util.Date

class MonitoringDeviceJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonitoringDevice>() {
  /**
   * Positions 0 to 9 here are the branch numbers in fromJson and the bit numbers cleared in mask0.
   * Adding or reordering a key means updating both, and also the all-present constant 0xfffffc00.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("device", "deviceId",
      "deviceType", "id", "issueDate", "monitoringId", "status", "withdrawDate", "isMandatory",
      "model")

  private val deviceAdapter: JsonAdapter<Device?> = moshi.adapter(Device::class.java, emptySet(),
      "device")

  /**
   * A single String? adapter serves deviceId, id, issueDate, monitoringId and model, because they
   * share the same type and have no qualifier annotations.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "deviceId")

  private val deviceTypeAdapter: JsonAdapter<DeviceType?> = moshi.adapter(DeviceType::class.java,
      emptySet(), "deviceType")

  private val statusAdapter: JsonAdapter<DeviceStatus?> = moshi.adapter(DeviceStatus::class.java,
      emptySet(), "status")

  /**
   * Moshi has no built-in Date adapter, so the Moshi passed in must supply one, or this lookup
   * fails while the adapter is being built.
   */
  private val withdrawDateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "withdrawDate")

  /**
   * The boxed Boolean type lets the adapter return null, matching the Boolean? property.
   */
  private val isMandatoryAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "isMandatory")

  /**
   * This holds the constructor after the first reflective lookup. Volatile makes it visible to
   * other threads, and a race between threads only repeats the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<MonitoringDevice>? = null

  override fun toString(): String = "GeneratedJsonAdapter(MonitoringDevice)"

  override fun fromJson(reader: JsonReader): MonitoringDevice {
    var device: Device? = null
    var deviceId: String? = null
    var deviceType: DeviceType? = null
    var id: String? = null
    var issueDate: String? = null
    var monitoringId: String? = null
    var status: DeviceStatus? = null
    var withdrawDate: Date? = null
    var isMandatory: Boolean? = null
    var model: String? = null
    // All bits start set, and key n clears bit n, so bits 0 to 9 record which keys appeared,
    // whether or not their values were null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A repeated key is read again and overwrites the earlier value; clearing its bit a second
      // time changes nothing.
      when (reader.selectName(options)) {
        0 -> {
          device = deviceAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          deviceId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          deviceType = deviceTypeAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          issueDate = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          monitoringId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          withdrawDate = withdrawDateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          isMandatory = isMandatoryAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          model = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffc00 has bits 0 to 9 clear, so it matches only when all ten keys were present. For
    // example, {"id":"x","model":"m"} leaves 0xfffffdf7 and takes the else branch.
    val result = if (mask0 == 0xfffffc00.toInt()) {
      MonitoringDevice(
          device = device,
          deviceId = deviceId,
          deviceType = deviceType,
          id = id,
          issueDate = issueDate,
          monitoringId = monitoringId,
          status = status,
          withdrawDate = withdrawDate,
          isMandatory = isMandatory,
          model = model
      )
    } else {
      val localConstructor: Constructor<MonitoringDevice>? = this.constructorRef ?:
          MonitoringDevice::class.java.getDeclaredConstructor(Device::class.java, String::class.java,
              DeviceType::class.java, String::class.java, String::class.java, String::class.java,
              DeviceStatus::class.java, Date::class.java, Boolean::class.javaObjectType,
              String::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
              this.constructorRef = it }
      // Each parameter whose bit is still set receives its declared default, which is null here;
      // mask0 and a null marker follow the ten values.
      localConstructor!!.newInstance(
          device,
          deviceId,
          deviceType,
          id,
          issueDate,
          monitoringId,
          status,
          withdrawDate,
          isMandatory,
          model,
          mask0,
          null
      )
    }
    return result
  }

  override fun toJson(writer: JsonWriter, value: MonitoringDevice?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // All ten names are written in the same order as options, and whether null values appear in
    // the output is decided by the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("device")
    deviceAdapter.toJson(writer, value.device)
    writer.name("deviceId")
    stringAdapter.toJson(writer, value.deviceId)
    writer.name("deviceType")
    deviceTypeAdapter.toJson(writer, value.deviceType)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("issueDate")
    stringAdapter.toJson(writer, value.issueDate)
    writer.name("monitoringId")
    stringAdapter.toJson(writer, value.monitoringId)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("withdrawDate")
    withdrawDateAdapter.toJson(writer, value.withdrawDate)
    writer.name("isMandatory")
    isMandatoryAdapter.toJson(writer, value.isMandatory)
    writer.name("model")
    stringAdapter.toJson(writer, value.model)
    writer.endObject()
  }
}
