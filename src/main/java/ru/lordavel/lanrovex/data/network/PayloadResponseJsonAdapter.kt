/*
 * Converts between JSON objects and PayloadResponse using Moshi's streaming reader and writer. The
 * constructor looks up one delegate adapter per value type, and both directions route each
 * property through these shared delegates. fromJson matches keys by index against a fixed name
 * table and records in a bit mask which properties the JSON actually carried. It then builds the
 * object either through the primary constructor or through the Kotlin defaults constructor, which
 * it finds by reflection and caches. toJson writes every property under its JSON key in
 * declaration order.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import ru.taltevik.core.data.network.RawJson
import json.RawJsonValue
import java.lang.reflect.Constructor
import java.util.Date

/**
 * The given Moshi must supply an adapter for every property type, including the nested response
 * classes and RawJsonValue with the RawJson qualifier. If any type has no adapter, Moshi throws
 * while this constructor runs, not later during parsing.
 */
public class PayloadResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<PayloadResponse>() {
  /**
   * Each name's position is the index that selectName returns, and that index picks both the when
   * branch and the mask bit. For example, "status" is index 16 and clears bit 16. The names, the
   * branches and the bits must stay in the same order.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "new_id",
      "new_monitoring_id", "message", "status_code", "slot_date", "owner_person", "target_patient",
      "doctor", "clinic", "monitoring", "queue", "questionnaire", "consultation", "client_info",
      "valid_until", "status", "medicines_number", "early_access_start_time", "batteryLevel",
      "recordDurationInSeconds", "remainingDurationInSeconds", "laboratory_service_number",
      "measurementId", "monitoringName", "isMultiQuestionnaire")

  /**
   * One string adapter serves all nine String properties, for both reading and writing.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * Shared by slotDate, validUntil and earlyAccessStartTime. How a date looks in JSON depends
   * entirely on whichever Date adapter the Moshi instance holds.
   */
  private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
      "slotDate")

  /**
   * Reused for both ownerPerson and targetPatient, which share the OwnerPersonResponse type.
   */
  private val ownerPersonResponseAdapter: JsonAdapter<OwnerPersonResponse?> =
      moshi.adapter(OwnerPersonResponse::class.java, emptySet(), "ownerPerson")

  private val doctorResponseNewAdapter: JsonAdapter<DoctorResponseNew?> =
      moshi.adapter(DoctorResponseNew::class.java, emptySet(), "doctor")

  private val clinicResponseNewAdapter: JsonAdapter<ClinicResponseNew?> =
      moshi.adapter(ClinicResponseNew::class.java, emptySet(), "clinic")

  private val monitoringResponseAdapter: JsonAdapter<MonitoringResponse?> =
      moshi.adapter(MonitoringResponse::class.java, emptySet(), "monitoring")

  private val queueResponseAdapter: JsonAdapter<QueueResponse?> =
      moshi.adapter(QueueResponse::class.java, emptySet(), "queue")

  /**
   * javaObjectType requests the boxed Integer type, so the adapter fits the nullable Int?
   * properties. This one adapter serves all six of them.
   */
  private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
      "questionnaire")

  /**
   * The RawJson qualifier makes Moshi choose the adapter registered for qualified RawJsonValue
   * instead of an unqualified one. Only the status property uses it.
   */
  private val rawJsonAdapter: JsonAdapter<RawJsonValue?> =
      moshi.adapter(RawJsonValue::class.java,
      setOf<Annotation>(RawJson()), "status")

  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMultiQuestionnaire")

  /**
   * Caches the synthetic defaults constructor after its first reflective lookup. Volatile makes a
   * stored value visible to other threads. If two threads miss the cache at the same time, each
   * looks it up and stores an equivalent Constructor, so no lock is needed.
   */
  @Volatile
  private var constructorRef: Constructor<PayloadResponse>? = null

  public override fun toString(): String = "GeneratedJsonAdapter(PayloadResponse)"

  /**
   * Reads one JSON object whose keys may appear in any order. Each value goes through its delegate
   * adapter, so that adapter decides how a JSON null or a malformed value is handled.
   */
  public override fun fromJson(reader: JsonReader): PayloadResponse {
    var id: String? = null
    var newId: String? = null
    var newMonitoringId: String? = null
    var message: String? = null
    var statusCode: String? = null
    var slotDate: Date? = null
    var ownerPerson: OwnerPersonResponse? = null
    var targetPatient: OwnerPersonResponse? = null
    var doctor: DoctorResponseNew? = null
    var clinic: ClinicResponseNew? = null
    var monitoring: MonitoringResponse? = null
    var queue: QueueResponse? = null
    var questionnaire: Int? = null
    var consultation: String? = null
    var clientInfo: String? = null
    var validUntil: Date? = null
    var status: RawJsonValue? = null
    var medicinesCount: Int? = null
    var earlyAccessStartTime: Date? = null
    var batteryLevel: Int? = null
    var recordDurationInSeconds: Int? = null
    var remainingDurationInSeconds: Int? = null
    var laboratoryServiceNumber: Int? = null
    var measurementId: String? = null
    var monitoringName: String? = null
    var isMultiQuestionnaire: Boolean? = null
    // Starts with all 32 bits set, and reading property i clears bit i. Any bit from 0 to 25 that
    // is still set means that key never appeared. Example: JSON holding only "id" and "status"
    // leaves 0xfffefffe, with bits 0 and 16 cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // If a key repeats, it is read again and the later value wins, and its bit is simply cleared
      // twice. A key whose delegate returns null for a JSON null still clears its bit, so it
      // counts as present.
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
          // 0xfffffffe.toInt() is the 32-bit pattern with only bit 0 clear. Each later branch
          // clears the next bit, up to bit 25 for isMultiQuestionnaire.
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          newId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          newMonitoringId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          message = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          statusCode = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          slotDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          ownerPerson = ownerPersonResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }
        7 -> {
          targetPatient = ownerPersonResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          doctor = doctorResponseNewAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          clinic = clinicResponseNewAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }
        10 -> {
          monitoring = monitoringResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }
        11 -> {
          queue = queueResponseAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }
        12 -> {
          questionnaire = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }
        13 -> {
          consultation = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          clientInfo = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          validUntil = dateAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          status = rawJsonAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          medicinesCount = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }
        18 -> {
          earlyAccessStartTime = dateAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffbffff.toInt()
        }
        19 -> {
          batteryLevel = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xfff7ffff.toInt()
        }
        20 -> {
          recordDurationInSeconds = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffefffff.toInt()
        }
        21 -> {
          remainingDurationInSeconds = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffdfffff.toInt()
        }
        22 -> {
          laboratoryServiceNumber = intAdapter.fromJson(reader)
          mask0 = mask0 and 0xffbfffff.toInt()
        }
        23 -> {
          measurementId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xff7fffff.toInt()
        }
        24 -> {
          monitoringName = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfeffffff.toInt()
        }
        25 -> {
          isMultiQuestionnaire = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xfdffffff.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue discards the whole value, including any nested object or array, and leaves
          // the reader at the next key. Extra server fields are therefore ignored, unless the
          // reader has been set to fail on unknown names.
          reader.skipValue()
        }
      }
    }
    // endObject requires the closing brace to come next, so the object must be fully consumed
    // before any construction happens.
    reader.endObject()
    // 0xfc000000 is the value left once bits 0 to 25 are all cleared and only the unused bits 26
    // to 31 remain set. Reaching it means every one of the 26 keys appeared at least once.
    if (mask0 == 0xfc000000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      return PayloadResponse(
          id = id,
          newId = newId,
          newMonitoringId = newMonitoringId,
          message = message,
          statusCode = statusCode,
          slotDate = slotDate,
          ownerPerson = ownerPerson,
          targetPatient = targetPatient,
          doctor = doctor,
          clinic = clinic,
          monitoring = monitoring,
          queue = queue,
          questionnaire = questionnaire,
          consultation = consultation,
          clientInfo = clientInfo,
          validUntil = validUntil,
          status = status,
          medicinesCount = medicinesCount,
          earlyAccessStartTime = earlyAccessStartTime,
          batteryLevel = batteryLevel,
          recordDurationInSeconds = recordDurationInSeconds,
          remainingDurationInSeconds = remainingDurationInSeconds,
          laboratoryServiceNumber = laboratoryServiceNumber,
          measurementId = measurementId,
          monitoringName = monitoringName,
          isMultiQuestionnaire = isMultiQuestionnaire
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor marker
      val localConstructor: Constructor<PayloadResponse> = this.constructorRef
          ?: PayloadResponse::class.java.getDeclaredConstructor(String::class.java, String::class.java,
              String::class.java, String::class.java, String::class.java, Date::class.java,
              OwnerPersonResponse::class.java, OwnerPersonResponse::class.java,
              DoctorResponseNew::class.java, ClinicResponseNew::class.java,
              MonitoringResponse::class.java, QueueResponse::class.java, Int::class.javaObjectType,
              String::class.java, String::class.java, Date::class.java, RawJsonValue::class.java,
              Int::class.javaObjectType, Date::class.java, Int::class.javaObjectType,
              Int::class.javaObjectType, Int::class.javaObjectType, Int::class.javaObjectType,
              String::class.java, String::class.java, Boolean::class.javaObjectType, Int::class.javaPrimitiveType,
              Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
      // The mask fills the trailing Int slot. The Kotlin defaults constructor uses the declared
      // default, here null, for each parameter whose bit is still set, and the passed value for
      // the rest. The final null fills the DefaultConstructorMarker slot. Example: with mask
      // 0xfffefffe, id and status come from the JSON and the other 24 get their defaults. The
      // lookup above must list the parameter types in declaration order, ending with the primitive
      // int and the marker class, or getDeclaredConstructor throws.
      return localConstructor.newInstance(
          id,
          newId,
          newMonitoringId,
          message,
          statusCode,
          slotDate,
          ownerPerson,
          targetPatient,
          doctor,
          clinic,
          monitoring,
          queue,
          questionnaire,
          consultation,
          clientInfo,
          validUntil,
          status,
          medicinesCount,
          earlyAccessStartTime,
          batteryLevel,
          recordDurationInSeconds,
          remainingDurationInSeconds,
          laboratoryServiceNumber,
          measurementId,
          monitoringName,
          isMultiQuestionnaire,
          mask0,
          /* DefaultConstructorMarker */ null
      )
    }
  }

  /**
   * Writes all 26 properties as one JSON object, in declaration order, under the same key names
   * that fromJson accepts.
   */
  public override fun toJson(writer: JsonWriter, value_: PayloadResponse?) {
    // A null PayloadResponse is rejected rather than written as JSON null. Callers that need a
    // null written must use the nullSafe wrapper named in the message.
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Null properties are still passed to their delegates. When a delegate writes a JSON null,
    // Moshi's JsonWriter drops both the name and the null unless serializeNulls is enabled, so
    // absent values normally disappear from the output.
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("new_id")
    stringAdapter.toJson(writer, value_.newId)
    writer.name("new_monitoring_id")
    stringAdapter.toJson(writer, value_.newMonitoringId)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("status_code")
    stringAdapter.toJson(writer, value_.statusCode)
    writer.name("slot_date")
    dateAdapter.toJson(writer, value_.slotDate)
    writer.name("owner_person")
    ownerPersonResponseAdapter.toJson(writer, value_.ownerPerson)
    writer.name("target_patient")
    ownerPersonResponseAdapter.toJson(writer, value_.targetPatient)
    writer.name("doctor")
    doctorResponseNewAdapter.toJson(writer, value_.doctor)
    writer.name("clinic")
    clinicResponseNewAdapter.toJson(writer, value_.clinic)
    writer.name("monitoring")
    monitoringResponseAdapter.toJson(writer, value_.monitoring)
    writer.name("queue")
    queueResponseAdapter.toJson(writer, value_.queue)
    writer.name("questionnaire")
    intAdapter.toJson(writer, value_.questionnaire)
    writer.name("consultation")
    stringAdapter.toJson(writer, value_.consultation)
    writer.name("client_info")
    stringAdapter.toJson(writer, value_.clientInfo)
    writer.name("valid_until")
    dateAdapter.toJson(writer, value_.validUntil)
    writer.name("status")
    rawJsonAdapter.toJson(writer, value_.status)
    writer.name("medicines_number")
    intAdapter.toJson(writer, value_.medicinesCount)
    writer.name("early_access_start_time")
    dateAdapter.toJson(writer, value_.earlyAccessStartTime)
    writer.name("batteryLevel")
    intAdapter.toJson(writer, value_.batteryLevel)
    writer.name("recordDurationInSeconds")
    intAdapter.toJson(writer, value_.recordDurationInSeconds)
    writer.name("remainingDurationInSeconds")
    intAdapter.toJson(writer, value_.remainingDurationInSeconds)
    writer.name("laboratory_service_number")
    intAdapter.toJson(writer, value_.laboratoryServiceNumber)
    writer.name("measurementId")
    stringAdapter.toJson(writer, value_.measurementId)
    writer.name("monitoringName")
    stringAdapter.toJson(writer, value_.monitoringName)
    writer.name("isMultiQuestionnaire")
    booleanAdapter.toJson(writer, value_.isMultiQuestionnaire)
    writer.endObject()
  }
}
