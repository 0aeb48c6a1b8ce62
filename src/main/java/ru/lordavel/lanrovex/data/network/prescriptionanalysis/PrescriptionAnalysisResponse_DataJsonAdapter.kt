/*
 * Maps the fifteen-field PrescriptionAnalysisResponse.Data object to and from JSON. The
 * constructor asks Moshi once for one adapter per distinct property type, and fields of the same
 * type share it: three date fields use dateAdapter, and id and note use stringAdapter. fromJson
 * reads keys in any order into locals and clears one mask bit per key seen. It then builds the
 * object either directly or through a cached default-argument constructor. toJson writes all
 * fifteen keys in the order of options.
 */
package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import app.model4.RequestStatus
import ru.lordavel.lanrovex.data.network.Mkb10Response

/**
 * The generated JSON adapter for [PrescriptionAnalysisResponse.Data].
 */
public class PrescriptionAnalysisResponse_DataJsonAdapter : JsonAdapter<PrescriptionAnalysisResponse.Data> {
  /**
   * Names are listed alphabetically. A name's position in this list is the index selectName
   * returns, and the when branches and mask bits in fromJson depend on that order, so inserting a
   * name means renumbering both.
   */
  private val options: JsonReader.Options = JsonReader.Options.of(
      "branch", "consultationDate", "consultationId", "createdAt", "doctor", "id",
      "mkbs", "note", "order", "patient", "recommendation", "resultFiles", "services",
      "status", "validUntil")

  private val laboratoryAdapter: JsonAdapter<PrescriptionAnalysisResponse.Laboratory?>

  private val dateAdapter: JsonAdapter<Date?>

  private val longAdapter: JsonAdapter<Long?>

  private val doctorAdapter: JsonAdapter<PrescriptionAnalysisResponse.Doctor?>

  private val stringAdapter: JsonAdapter<String?>

  private val listOfMkb10ResponseAdapter: JsonAdapter<List<Mkb10Response>?>

  private val orderAdapter: JsonAdapter<PrescriptionAnalysisResponse.Order?>

  private val patientAdapter: JsonAdapter<PrescriptionAnalysisResponse.Patient?>

  /**
   * recommendation is untyped, so Moshi's Object adapter yields maps, lists, strings, booleans,
   * doubles or null depending on the JSON.
   */
  private val anyAdapter: JsonAdapter<Any?>

  private val listOfResultFileAdapter: JsonAdapter<List<PrescriptionAnalysisResponse.ResultFile>?>

  private val listOfServiceAdapter: JsonAdapter<List<PrescriptionAnalysisResponse.Service>?>

  private val statusAdapter: JsonAdapter<RequestStatus?>

  /**
   * Holds the default-argument constructor, resolved by reflection on first need and then reused.
   * It is volatile so that a lookup done on one thread is seen by others. Concurrent first calls
   * may each perform the lookup.
   */
  @Volatile
  private var constructorRef: Constructor<PrescriptionAnalysisResponse.Data>? = null

  /**
   * The third argument of each adapter() call names the property for Moshi's error messages. Moshi
   * throws here, at construction, if it has no adapter for one of the types.
   */
  public constructor(moshi: Moshi) {
    val tempAdapter0 = moshi.adapter<PrescriptionAnalysisResponse.Laboratory?>(PrescriptionAnalysisResponse.Laboratory::class.java, Util.NO_ANNOTATIONS, "branch")
    this.laboratoryAdapter = tempAdapter0
    val tempAdapter1 = moshi.adapter<Date?>(Date::class.java, Util.NO_ANNOTATIONS, "consultationDate")
    this.dateAdapter = tempAdapter1
    // javaObjectType requests a boxed Long, so a JSON null becomes null instead of failing as a
    // primitive would.
    val tempAdapter2 = moshi.adapter<Long?>(Long::class.javaObjectType, Util.NO_ANNOTATIONS, "consultationId")
    this.longAdapter = tempAdapter2
    val tempAdapter3 = moshi.adapter<PrescriptionAnalysisResponse.Doctor?>(PrescriptionAnalysisResponse.Doctor::class.java, Util.NO_ANNOTATIONS, "doctor")
    this.doctorAdapter = tempAdapter3
    val tempAdapter4 = moshi.adapter<String?>(String::class.java, Util.NO_ANNOTATIONS, "id")
    this.stringAdapter = tempAdapter4
    // Types.newParameterizedType keeps the element type, so list items are decoded as
    // Mkb10Response rather than as raw maps.
    val tempAdapter5 = moshi.adapter<List<Mkb10Response>?>(Types.newParameterizedType(List::class.java, Mkb10Response::class.java), Util.NO_ANNOTATIONS, "mkbs")
    this.listOfMkb10ResponseAdapter = tempAdapter5
    val tempAdapter6 = moshi.adapter<PrescriptionAnalysisResponse.Order?>(PrescriptionAnalysisResponse.Order::class.java, Util.NO_ANNOTATIONS, "order")
    this.orderAdapter = tempAdapter6
    val tempAdapter7 = moshi.adapter<PrescriptionAnalysisResponse.Patient?>(PrescriptionAnalysisResponse.Patient::class.java, Util.NO_ANNOTATIONS, "patient")
    this.patientAdapter = tempAdapter7
    val tempAdapter8 = moshi.adapter<Any?>(Any::class.java, Util.NO_ANNOTATIONS, "recommendation")
    this.anyAdapter = tempAdapter8
    val tempAdapter9 = moshi.adapter<List<PrescriptionAnalysisResponse.ResultFile>?>(Types.newParameterizedType(List::class.java, PrescriptionAnalysisResponse.ResultFile::class.java), Util.NO_ANNOTATIONS, "resultFiles")
    this.listOfResultFileAdapter = tempAdapter9
    val tempAdapter10 = moshi.adapter<List<PrescriptionAnalysisResponse.Service>?>(Types.newParameterizedType(List::class.java, PrescriptionAnalysisResponse.Service::class.java), Util.NO_ANNOTATIONS, "services")
    this.listOfServiceAdapter = tempAdapter10
    val tempAdapter11 = moshi.adapter<RequestStatus?>(RequestStatus::class.java, Util.NO_ANNOTATIONS, "status")
    this.statusAdapter = tempAdapter11
  }

  public override fun fromJson(reader: JsonReader): PrescriptionAnalysisResponse.Data {
    // mask0 starts with all 32 bits set. Each branch below clears the bit at its options index,
    // whatever the value read, so an explicit JSON null still counts as present and overrides the
    // property's default.
    var mask0 = -1
    var branch: PrescriptionAnalysisResponse.Laboratory? = null
    var consultationDate: Date? = null
    var consultationId: Long? = null
    var createdAt: Date? = null
    var doctor: PrescriptionAnalysisResponse.Doctor? = null
    var id: String? = null
    var mkbs: List<Mkb10Response>? = null
    var note: String? = null
    var order: PrescriptionAnalysisResponse.Order? = null
    var patient: PrescriptionAnalysisResponse.Patient? = null
    var recommendation: Any? = null
    var resultFiles: List<PrescriptionAnalysisResponse.ResultFile>? = null
    var services: List<PrescriptionAnalysisResponse.Service>? = null
    var status: RequestStatus? = null
    var validUntil: Date? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // branch is decoded as a Laboratory object by the adapter Moshi supplies for that type.
          branch = laboratoryAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 0).inv()
        }
        1 -> {
          consultationDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 1).inv()
        }
        2 -> {
          consultationId = longAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 2).inv()
        }
        3 -> {
          // createdAt and validUntil reuse the adapter created for consultationDate, so all three
          // accept the same date format.
          createdAt = dateAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 3).inv()
        }
        4 -> {
          doctor = doctorAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 4).inv()
        }
        5 -> {
          id = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 5).inv()
        }
        6 -> {
          mkbs = listOfMkb10ResponseAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 6).inv()
        }
        7 -> {
          note = stringAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 7).inv()
        }
        8 -> {
          order = orderAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 8).inv()
        }
        9 -> {
          patient = patientAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 9).inv()
        }
        10 -> {
          recommendation = anyAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 10).inv()
        }
        11 -> {
          resultFiles = listOfResultFileAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 11).inv()
        }
        12 -> {
          services = listOfServiceAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 12).inv()
        }
        13 -> {
          status = statusAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 13).inv()
        }
        14 -> {
          validUntil = dateAdapter.fromJson(reader)
          mask0 = mask0 and (1 shl 14).inv()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -32768 is -1 with the low 15 bits cleared, meaning all fifteen keys appeared. If only id and
    // status arrive, bits 5 and 13 are cleared and the mask is -1-32-8192 = -8225. The reflective
    // path then runs, and the other thirteen properties take their defaults.
    if (mask0 == -32768) {
      return PrescriptionAnalysisResponse.Data(
        branch = branch,
        consultationDate = consultationDate,
        consultationId = consultationId,
        createdAt = createdAt,
        doctor = doctor,
        id = id,
        mkbs = mkbs,
        note = note,
        order = order,
        patient = patient,
        recommendation = recommendation,
        resultFiles = resultFiles,
        services = services,
        status = status,
        validUntil = validUntil
      )
    }
    var constructorRef = this.constructorRef
    if (constructorRef == null) {
      // The list mirrors Data's parameters in order, followed by the int mask and the marker type.
      // All three list fields appear as plain List because generic arguments are erased at
      // runtime. Any change to Data's parameters must be reflected here, or getDeclaredConstructor
      // throws.
      constructorRef =
          PrescriptionAnalysisResponse.Data::class.java.getDeclaredConstructor(
          PrescriptionAnalysisResponse.Laboratory::class.java, Date::class.java, Long::class.javaObjectType,
          Date::class.java, PrescriptionAnalysisResponse.Doctor::class.java, String::class.java, List::class.java,
          String::class.java, PrescriptionAnalysisResponse.Order::class.java,
          PrescriptionAnalysisResponse.Patient::class.java, Any::class.java, List::class.java, List::class.java,
          RequestStatus::class.java, Date::class.java, Int::class.javaPrimitiveType,
          Util.DEFAULT_CONSTRUCTOR_MARKER
        )
      this.constructorRef = constructorRef
    }
    // The final null fills the marker parameter. The mask tells the constructor which parameters
    // to replace with defaults.
    return constructorRef.newInstance(
          branch,
          consultationDate,
          consultationId,
          createdAt,
          doctor,
          id,
          mkbs,
          note,
          order,
          patient,
          recommendation,
          resultFiles,
          services,
          status,
          validUntil,
          mask0,
          null
        )
  }

  public override fun toJson(writer: JsonWriter, value: PrescriptionAnalysisResponse.Data?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every property is written, null or not. With a writer that does not serialize nulls, the key
    // of a null property is dropped.
    writer.beginObject()
    writer.name("branch")
    laboratoryAdapter.toJson(writer, value.branch)
    writer.name("consultationDate")
    dateAdapter.toJson(writer, value.consultationDate)
    writer.name("consultationId")
    longAdapter.toJson(writer, value.consultationId)
    writer.name("createdAt")
    dateAdapter.toJson(writer, value.createdAt)
    writer.name("doctor")
    doctorAdapter.toJson(writer, value.doctor)
    writer.name("id")
    stringAdapter.toJson(writer, value.id)
    writer.name("mkbs")
    listOfMkb10ResponseAdapter.toJson(writer, value.mkbs)
    writer.name("note")
    stringAdapter.toJson(writer, value.note)
    writer.name("order")
    orderAdapter.toJson(writer, value.order)
    writer.name("patient")
    patientAdapter.toJson(writer, value.patient)
    writer.name("recommendation")
    anyAdapter.toJson(writer, value.recommendation)
    writer.name("resultFiles")
    listOfResultFileAdapter.toJson(writer, value.resultFiles)
    writer.name("services")
    listOfServiceAdapter.toJson(writer, value.services)
    writer.name("status")
    statusAdapter.toJson(writer, value.status)
    writer.name("validUntil")
    dateAdapter.toJson(writer, value.validUntil)
    writer.endObject()
  }

  /**
   * The capacity passed to buildString is only an initial buffer size; the resulting text does not
   * depend on it.
   */
  public override fun toString(): String = buildString(55) {
      append("GeneratedJsonAdapter(").append("PrescriptionAnalysisResponse.Data")
          .append(')')
    }
}
