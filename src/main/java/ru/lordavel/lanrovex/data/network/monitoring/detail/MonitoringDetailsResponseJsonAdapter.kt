/*
 * Converts between a JSON object and MonitoringDetailsResponse, delegating each value to a Moshi
 * adapter chosen by field type; name and disease share one String adapter, and the two dates share
 * one Date adapter. fromJson accepts keys in any order and marks each one seen in a bit mask. It
 * then builds the object directly when all seven keys appeared, or otherwise through a cached
 * reflective constructor that applies defaults. toJson always writes all seven keys in options
 * order.
 */
package ru.lordavel.lanrovex.data.network.monitoring.detail

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class MonitoringDetailsResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MonitoringDetailsResponse>() {
  /**
   * selectName returns indices 0 to 6 in this order, so adding or moving a key means changing the
   * when branches and the mask bits too.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "startDate", "endDate",
      "withoutMeasurements", "disease", "doctorSpecialization", "doctor")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "startDate")

  private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "withoutMeasurements")

  private val doctorSpecializationAdapter: JsonAdapter<DoctorSpecialization?> =
      moshi.adapter(DoctorSpecialization::class.java, emptySet(), "doctorSpecialization")

  private val doctorAdapter: JsonAdapter<MonitoringDetailDoctor?> =
      moshi.adapter(MonitoringDetailDoctor::class.java, emptySet(), "doctor")

  @Volatile
  private var cachedConstructor: Constructor<MonitoringDetailsResponse>? = null

  override fun fromJson(reader: JsonReader): MonitoringDetailsResponse {
    // Bit n stands for options index n; because the mask starts at -1, any key never read keeps
    // its bit set and so gets its default.
    var mask: Int = -1
    var name: String? = null
    var startDate: Date? = null
    var endDate: Date? = null
    var withoutMeasurements: Boolean? = null
    var disease: String? = null
    var doctorSpecialization: DoctorSpecialization? = null
    var doctor: MonitoringDetailDoctor? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          name = stringAdapter.fromJson(reader)
          mask = mask and 0x0000_0001.inv()
        }
        1 -> {
          startDate = dateAdapter.fromJson(reader)
          mask = mask and 0x0000_0002.inv()
        }
        2 -> {
          endDate = dateAdapter.fromJson(reader)
          mask = mask and 0x0000_0004.inv()
        }
        3 -> {
          withoutMeasurements = booleanAdapter.fromJson(reader)
          mask = mask and 0x0000_0008.inv()
        }
        4 -> {
          disease = stringAdapter.fromJson(reader)
          mask = mask and 0x0000_0010.inv()
        }
        5 -> {
          doctorSpecialization = doctorSpecializationAdapter.fromJson(reader)
          mask = mask and 0x0000_0020.inv()
        }
        6 -> {
          doctor = doctorAdapter.fromJson(reader)
          mask = mask and 0x0000_0040.inv()
        }
      }
    }
    reader.endObject()
    // 0xffffff80 has the low seven bits clear, so every key was seen. Example: a body with only
    // name and doctor gives 0xffffffbe and takes the reflective path; since every default in the
    // data class is null, both paths yield the same values.
    return if (mask == 0xffff_ff80.toInt()) {
      MonitoringDetailsResponse(
          name = name,
          startDate = startDate,
          endDate = endDate,
          withoutMeasurements = withoutMeasurements,
          disease = disease,
          doctorSpecialization = doctorSpecialization,
          doctor = doctor
      )
    } else {
      // Parameter types must match the defaults constructor: the seven fields, then the Int mask
      // and the marker type. Concurrent first calls may each look it up without harm.
      val localConstructor: Constructor<MonitoringDetailsResponse> = this.cachedConstructor ?:
          MonitoringDetailsResponse::class.java.getDeclaredConstructor(String::class.java,
          Date::class.java, Date::class.java, Boolean::class.javaObjectType, String::class.java,
          DoctorSpecialization::class.java, MonitoringDetailDoctor::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.cachedConstructor = it }
      localConstructor.newInstance(
          name,
          startDate,
          endDate,
          withoutMeasurements,
          disease,
          doctorSpecialization,
          doctor,
          mask,
          null
      )
    }
  }

  override fun toJson(writer: JsonWriter, value_: MonitoringDetailsResponse?) {
    // Null is rejected instead of written; callers that want JSON null must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("startDate")
    dateAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    dateAdapter.toJson(writer, value_.endDate)
    writer.name("withoutMeasurements")
    booleanAdapter.toJson(writer, value_.withoutMeasurements)
    writer.name("disease")
    stringAdapter.toJson(writer, value_.disease)
    writer.name("doctorSpecialization")
    doctorSpecializationAdapter.toJson(writer, value_.doctorSpecialization)
    writer.name("doctor")
    doctorAdapter.toJson(writer, value_.doctor)
    writer.endObject()
  }

  /**
   * 47 is the exact length of the built text: 21 characters for the prefix, 25 for the class name
   * and one for the closing parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("MonitoringDetailsResponse").append(')') }
}
