/*
 * Converts PrescriptionDataResponse to and from JSON using Moshi. Each JSON name is matched by its
 * index in options and decoded by an adapter for its type; the string adapter and the date adapter
 * each serve two fields. Every field that has a default clears its own bit of mask0 when seen.
 * status is instead checked for null when read and for presence when the object is built. A full
 * mask takes the direct constructor; otherwise a cached reflective constructor receives mask0 so
 * that absent fields get their declared defaults.
 */
package ru.lordavel.lanrovex.data.network.prescription

import app.offer.OfferStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.lordavel.lanrovex.data.network.Mkb10Response
import java.lang.reflect.Constructor
import java.util.Date

class PrescriptionDataResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<PrescriptionDataResponse>() {
  /**
   * Option indexes 0 to 7 match the when branches in fromJson and the bit each branch clears, so
   * reordering these names changes what each mask bit means.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "status", "recommendation",
      "medicines", "mkbs", "doctor", "validUntil", "createdAt")

  /**
   * Also decodes and writes "recommendation", since both fields are nullable strings.
   */
  private val idAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "id")

  private val statusAdapter: JsonAdapter<OfferStatus> = moshi.adapter(OfferStatus::class.java,
      emptySet(), "status")

  private val medicineListAdapter: JsonAdapter<List<PrescriptionMedicineResponse>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      PrescriptionMedicineResponse::class.java), emptySet(), "medicineList")

  private val mkbsAdapter: JsonAdapter<List<Mkb10Response>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Mkb10Response::class.java), emptySet(),
      "mkbs")

  private val doctorAdapter: JsonAdapter<PrescriptionDoctorResponse> =
      moshi.adapter(PrescriptionDoctorResponse::class.java, emptySet(), "doctor")

  /**
   * Shared by "validUntil" and "createdAt"; the date format is whatever Date adapter the supplied
   * Moshi instance provides.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "expireDate")

  @Volatile
  private var constructorRef: Constructor<PrescriptionDataResponse>? = null

  override fun fromJson(reader: JsonReader): PrescriptionDataResponse {
    var id: String? = null
    // Stays null if "status" is absent; that absence is only reported when construction begins,
    // after the whole object has been read.
    var status: OfferStatus? = null
    var recommendation: String? = null
    var medicineList: List<PrescriptionMedicineResponse>? = null
    var mkbs: List<Mkb10Response>? = null
    var doctor: PrescriptionDoctorResponse? = null
    var expireDate: Date? = null
    var createDate: Date? = null
    // Bits still set in mask0 mark properties absent from the JSON; those take their defaults.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = idAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        // Status has no default, so it owns no mask bit; bit 1 stays set, and a JSON null fails
        // immediately.
        1 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        2 -> {
          recommendation = idAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // An explicit null here still clears the bit, so the field ends up null rather than
          // taking the emptyList() default.
          medicineList = medicineListAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }

        4 -> {
          mkbs = mkbsAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }

        5 -> {
          doctor = doctorAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }

        6 -> {
          expireDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          createDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -254 means every property that has a default was present.
    if (mask0 == -254) {
      return PrescriptionDataResponse(
          id = id,
          status = status ?: throw Util.missingProperty("status", "status", reader),
          recommendation = recommendation,
          medicineList = medicineList,
          mkbs = mkbs,
          doctor = doctor,
          expireDate = expireDate,
          createDate = createDate
      )
    } else {
      // Example: if "mkbs" (bit 4) and "doctor" (bit 5) are absent, mask0 is -254 + 16 + 32 =
      // -206, so this path runs and the constructor substitutes emptyList() and null for those two
      // fields.
      val localConstructor: Constructor<PrescriptionDataResponse> = this.constructorRef ?:
          PrescriptionDataResponse::class.java.getDeclaredConstructor(String::class.java,
          OfferStatus::class.java, String::class.java, List::class.java, List::class.java,
          PrescriptionDoctorResponse::class.java, Date::class.java, Date::class.java,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this.constructorRef = it }
      // Arguments follow the declared parameter order, then mask0, then a null for the
      // constructor's marker parameter.
      return localConstructor.newInstance(
          id,
          status ?: throw Util.missingProperty("status", "status", reader),
          recommendation,
          medicineList,
          mkbs,
          doctor,
          expireDate,
          createDate,
          mask0,
          null
      )
    }
  }

  /**
   * Writes all eight names in declaration order. For null fields, the writer's serializeNulls
   * setting decides whether the name appears. Lists are written as they are, and a null list is
   * not turned into an empty one.
   */
  override fun toJson(writer: JsonWriter, value: PrescriptionDataResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    idAdapter.toJson(writer, value.id)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("recommendation")
    idAdapter.toJson(writer, value.recommendation)
    writer.name("medicines")
    medicineListAdapter.toJson(writer, value.medicineList)
    writer.name("mkbs")
    mkbsAdapter.toJson(writer, value.mkbs)
    writer.name("doctor")
    doctorAdapter.toJson(writer, value.doctor)
    writer.name("validUntil")
    dateAdapter.toJson(writer, value.expireDate)
    writer.name("createdAt")
    dateAdapter.toJson(writer, value.createDate)
    writer.endObject()
  }

  override fun toString(): String = "GeneratedJsonAdapter(PrescriptionDataResponse)"
}
