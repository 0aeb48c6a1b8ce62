/*
 * Converts between a JSON object and MonitoringDetailPatient, using a boxed Long adapter for id
 * and one shared String adapter for the three name fields. fromJson records in a bit mask which of
 * the four keys appeared. It then calls the constructor directly when all four did, or else a
 * cached reflective defaults constructor. toJson writes all four keys in a fixed order.
 */
package ru.lordavel.lanrovex.data.network.monitoring.detail

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class MonitoringDetailPatientJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MonitoringDetailPatient>() {
  /**
   * Key order sets the indices selectName returns, which the when branches below match.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "firstName", "lastName",
      "middleName")

  private val idAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType, emptySet(),
      "id")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "firstName")

  @Volatile
  private var cachedConstructor: Constructor<MonitoringDetailPatient>? = null

  override fun fromJson(reader: JsonReader): MonitoringDetailPatient {
    var id: Long? = null
    var firstName: String? = null
    var lastName: String? = null
    var middleName: String? = null
    // All bits start set, meaning every parameter uses its default; reading a key clears its bit,
    // even when its JSON value is null.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0001.inv()
        }
        1 -> {
          firstName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0002.inv()
        }
        2 -> {
          lastName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0004.inv()
        }
        3 -> {
          middleName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x0000_0008.inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffff0 means bits 0 to 3 were all cleared. Example: a body with only id and lastName
    // leaves the mask at 0xfffffffa, so the reflective path runs.
    return if (mask0 == 0xffff_fff0.toInt()) {
      MonitoringDetailPatient(
          id = id,
          firstName = firstName,
          lastName = lastName,
          middleName = middleName
      )
    } else {
      // Concurrent first calls may each do the lookup; any result works, so the race costs only a
      // repeat lookup.
      val localConstructor: Constructor<MonitoringDetailPatient> = this.cachedConstructor ?:
          MonitoringDetailPatient::class.java.getDeclaredConstructor(Long::class.javaObjectType,
          String::class.java, String::class.java, String::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.cachedConstructor = it }
      // Mask bits that are still set tell the constructor which parameters take their defaults;
      // the marker slot takes null.
      localConstructor.newInstance(
          id,
          firstName,
          lastName,
          middleName,
          mask0,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MonitoringDetailPatient?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value_.id)
    writer.name("firstName")
    stringAdapter.toJson(writer, value_.firstName)
    writer.name("lastName")
    stringAdapter.toJson(writer, value_.lastName)
    writer.name("middleName")
    stringAdapter.toJson(writer, value_.middleName)
    writer.endObject()
  }

  override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("MonitoringDetailPatient").append(')') }
}
