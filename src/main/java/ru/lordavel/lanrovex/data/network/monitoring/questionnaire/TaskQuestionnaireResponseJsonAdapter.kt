/*
 * Converts TaskQuestionnaireResponse to and from JSON with Moshi, mapping 22 JSON keys onto the
 * constructor parameters. fromJson walks the object once: it matches each name against options by
 * index, decodes the value with a per-type delegate adapter and clears that field's bit in mask0.
 * It then builds the object either directly or through the synthetic defaults constructor,
 * depending on which keys were seen. toJson writes all 22 keys in a fixed order, including null
 * properties. The delegate adapters are shared by every call, and the reflective constructor is
 * looked up once and cached in constructorRef.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Constructor
import java.util.Date

/**
 * Every delegate adapter is resolved from the given Moshi in the field initializers. If Moshi
 * cannot supply one of the property types, creating this adapter fails, before any JSON is read.
 */
class TaskQuestionnaireResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse>() {
  /**
   * selectName returns the position of the matched name in this list, and the when branches in
   * fromJson are numbered 0 to 21 to match. Reordering or inserting a name without renumbering the
   * branches and their mask bits would store values in the wrong fields. Index 12 is "indicators",
   * which feeds monitoringIndicators.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("taskId",
      "oldTaskId", "monitoringId", "oldMonitoringId", "name", "averageTimeToFill",
      "customFrequencyPeriods", "diseaseDurationInWeeks", "doctor", "firstMeasurement", "frequency",
      "frequencyType", "indicators", "isRostecIntegration", "monitoringDevices", "patient",
      "startDate", "taskState", "tasksPerDay", "withDevice", "useWifi", "isIiotMonitoring")

  /**
   * One String adapter serves taskId, monitoringId and name; the trailing name only labels the
   * first property that requested it.
   */
  private val stringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "taskId")

  /**
   * javaObjectType asks for boxed java.lang.Long, so a JSON null decodes to null instead of
   * failing as a primitive would; oldTaskId and oldMonitoringId share this adapter.
   */
  private val longAdapter: JsonAdapter<Long?> =
      moshi.adapter(Long::class.javaObjectType, emptySet(), "oldTaskId")

  /**
   * Shared by averageTimeToFill, diseaseDurationInWeeks, frequencyType and tasksPerDay; boxed
   * Integer, so nulls are allowed.
   */
  private val intAdapter: JsonAdapter<Int?> =
      moshi.adapter(Int::class.javaObjectType, emptySet(), "averageTimeToFill")

  /**
   * The parameterized List<Integer> type makes Moshi decode each element of customFrequencyPeriods
   * as a boxed Int.
   */
  private val intListAdapter: JsonAdapter<List<Int>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
      Int::class.javaObjectType), emptySet(), "customFrequencyPeriods")

  private val doctorAdapter:
      JsonAdapter<ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailDoctor?> =
      moshi.adapter(ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailDoctor::class.java,
      emptySet(), "doctor")

  /**
   * Shared by all five Boolean properties: firstMeasurement, isRostecIntegration, withDevice,
   * useWifi and isIiotMonitoring.
   */
  private val booleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "firstMeasurement")

  private val frequencyAdapter: JsonAdapter<app.model5.ReportFrequency?> =
      moshi.adapter(app.model5.ReportFrequency::class.java, emptySet(), "frequency")

  private val indicatorListAdapter: JsonAdapter<List<ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator::class.java),
      emptySet(), "monitoringIndicators")

  private val deviceListAdapter: JsonAdapter<List<ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringDevice>?>
      = moshi.adapter(Types.newParameterizedType(List::class.java,
      ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringDevice::class.java),
      emptySet(), "monitoringDevices")

  private val patientAdapter:
      JsonAdapter<ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailPatient?>
      =
      moshi.adapter(ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailPatient::class.java,
      emptySet(), "patient")

  /**
   * The accepted date format is whatever the Date adapter registered on the given Moshi instance
   * reads and writes.
   */
  private val dateAdapter: JsonAdapter<Date?> =
      moshi.adapter(Date::class.java, emptySet(), "startDate")

  private val taskStateAdapter: JsonAdapter<app.consultation.ReferralState?> =
      moshi.adapter(app.consultation.ReferralState::class.java, emptySet(), "taskState")

  @Volatile
  private var constructorRef:
      Constructor<ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse>?
      = null

  /**
   * The capacity of 47 only presizes the builder; the resulting text is
   * GeneratedJsonAdapter(TaskQuestionnaireResponse).
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("TaskQuestionnaireResponse").append(')') }

  /**
   * The reader must be positioned at the start of an object, otherwise beginObject throws. Keys
   * may come in any order, and a repeated key overwrites the earlier value because each branch
   * only assigns. A delegate that rejects a value aborts the whole read with its exception.
   */
  override fun fromJson(reader: JsonReader):
      ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse {
    var taskId: String? = null
    var oldTaskId: Long? = null
    var monitoringId: String? = null
    var oldMonitoringId: Long? = null
    var name: String? = null
    var averageTimeToFill: Int? = null
    var customFrequencyPeriods: List<Int>? = null
    var diseaseDurationInWeeks: Int? = null
    var doctor:
        ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailDoctor? = null
    var firstMeasurement: Boolean? = null
    var frequency: app.model5.ReportFrequency? = null
    var frequencyType: Int? = null
    var monitoringIndicators:
        List<ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringIndicator>? =
        null
    var isRostecIntegration: Boolean? = null
    var monitoringDevices:
        List<ru.lordavel.lanrovex.data.network.monitoring.questionnaire.MonitoringDevice>? = null
    var patient:
        ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailPatient? = null
    var startDate: Date? = null
    var taskState: app.consultation.ReferralState? = null
    var tasksPerDay: Int? = null
    var withDevice: Boolean? = null
    var useWifi: Boolean? = null
    var isIiotMonitoring: Boolean? = null
    // All 32 bits start set, meaning not seen; only bits 0 to 21 are ever cleared.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      // A name not in options returns -1 and falls to the skip branch, so extra keys from the
      // server are ignored.
      when (reader.selectName(options)) {
        0 -> {
          taskId = stringAdapter.fromJson(reader)
          // The bit is cleared even when the value was JSON null, so an explicit null and a
          // missing key are told apart here; only missing keys get the declared default.
          mask0 = mask0 and 0x01.inv()
        }

        1 -> {
          oldTaskId = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x02.inv()
        }

        2 -> {
          monitoringId = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x04.inv()
        }

        3 -> {
          oldMonitoringId = longAdapter.fromJson(reader)
          mask0 = mask0 and 0x08.inv()
        }

        4 -> {
          name = stringAdapter.fromJson(reader)
          mask0 = mask0 and 0x10.inv()
        }

        5 -> {
          averageTimeToFill = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x20.inv()
        }

        6 -> {
          customFrequencyPeriods = intListAdapter.fromJson(reader)
          mask0 = mask0 and 0x40.inv()
        }

        7 -> {
          diseaseDurationInWeeks = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x80.inv()
        }

        8 -> {
          doctor = doctorAdapter.fromJson(reader)
          mask0 = mask0 and 0x100.inv()
        }

        9 -> {
          firstMeasurement = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x200.inv()
        }

        10 -> {
          frequency = frequencyAdapter.fromJson(reader)
          mask0 = mask0 and 0x400.inv()
        }

        11 -> {
          frequencyType = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x800.inv()
        }

        12 -> {
          monitoringIndicators = indicatorListAdapter.fromJson(reader)
          mask0 = mask0 and 0x1000.inv()
        }

        13 -> {
          isRostecIntegration = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x2000.inv()
        }

        14 -> {
          monitoringDevices = deviceListAdapter.fromJson(reader)
          mask0 = mask0 and 0x4000.inv()
        }

        15 -> {
          patient = patientAdapter.fromJson(reader)
          mask0 = mask0 and 0x8000.inv()
        }

        16 -> {
          startDate = dateAdapter.fromJson(reader)
          mask0 = mask0 and 0x10000.inv()
        }

        17 -> {
          taskState = taskStateAdapter.fromJson(reader)
          mask0 = mask0 and 0x20000.inv()
        }

        18 -> {
          tasksPerDay = intAdapter.fromJson(reader)
          mask0 = mask0 and 0x40000.inv()
        }

        19 -> {
          withDevice = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x80000.inv()
        }

        20 -> {
          useWifi = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x100000.inv()
        }

        21 -> {
          isIiotMonitoring = booleanAdapter.fromJson(reader)
          mask0 = mask0 and 0x200000.inv()
        }

        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Both calls are needed: skipName consumes the unknown key and skipValue discards its
          // value, including any nested object or array, so the loop stays aligned on the next
          // name.
          reader.skipValue()
        }
      }
    }
    // Consumes the closing brace; after this the reader sits on whatever follows the object.
    reader.endObject()
    // mask0 starts as -1, and each field that is read clears its own bit, using bits 0 through 21
    // for the 22 fields. The value 0xffc00000 has only bits 22 to 31 set, so it matches only when
    // all 22 keys appeared in the JSON. If only "taskId" and "name" arrive, mask0 is -1 with 0x01
    // and 0x10 cleared, which does not match. That case takes the reflective path instead.
    return if (mask0 == 0xffc00000.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      TaskQuestionnaireResponse(
        taskId = taskId,
        oldTaskId = oldTaskId,
        monitoringId = monitoringId,
        oldMonitoringId = oldMonitoringId,
        name = name,
        averageTimeToFill = averageTimeToFill,
        customFrequencyPeriods = customFrequencyPeriods,
        diseaseDurationInWeeks = diseaseDurationInWeeks,
        doctor = doctor,
        firstMeasurement = firstMeasurement,
        frequency = frequency,
        frequencyType = frequencyType,
        monitoringIndicators = monitoringIndicators,
        isRostecIntegration = isRostecIntegration,
        monitoringDevices = monitoringDevices,
        patient = patient,
        startDate = startDate,
        taskState = taskState,
        tasksPerDay = tasksPerDay,
        withDevice = withDevice,
        useWifi = useWifi,
        isIiotMonitoring = isIiotMonitoring
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      val localConstructor = constructorRef ?:
          TaskQuestionnaireResponse::class.java.getDeclaredConstructor(
          java.lang.String::class.java,
          java.lang.Long::class.javaObjectType,
          java.lang.String::class.java,
          java.lang.Long::class.javaObjectType,
          java.lang.String::class.java,
          java.lang.Integer::class.javaObjectType,
          List::class.java,
          java.lang.Integer::class.javaObjectType,
          ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailDoctor::class.java,
          java.lang.Boolean::class.javaObjectType,
          app.model5.ReportFrequency::class.java,
          java.lang.Integer::class.javaObjectType,
          List::class.java,
          java.lang.Boolean::class.javaObjectType,
          List::class.java,
          ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailPatient::class.java,
          Date::class.java,
          app.consultation.ReferralState::class.java,
          java.lang.Integer::class.javaObjectType,
          java.lang.Boolean::class.javaObjectType,
          java.lang.Boolean::class.javaObjectType,
          java.lang.Boolean::class.javaObjectType,
          Integer.TYPE,
          com.squareup.moshi.internal.Util.DEFAULT_CONSTRUCTOR_MARKER,
          ).also { constructorRef = it }
      // The 23rd argument, mask0, tells the synthetic constructor which parameters to replace with
      // their defaults: a set bit means use the default. The trailing null fills the marker
      // parameter. Every default in TaskQuestionnaireResponse is null, so a missing key currently
      // ends up null either way.
      localConstructor.newInstance(
          taskId,
          oldTaskId,
          monitoringId,
          oldMonitoringId,
          name,
          averageTimeToFill,
          customFrequencyPeriods,
          diseaseDurationInWeeks,
          doctor,
          firstMeasurement,
          frequency,
          frequencyType,
          monitoringIndicators,
          isRostecIntegration,
          monitoringDevices,
          patient,
          startDate,
          taskState,
          tasksPerDay,
          withDevice,
          useWifi,
          isIiotMonitoring,
          mask0,
          null
      )
    }
  }

  /**
   * A null value throws instead of writing JSON null; nullable callers must use nullSafe on this
   * adapter.
   */
  override fun toJson(writer: JsonWriter,
      value_: ru.lordavel.lanrovex.data.network.monitoring.questionnaire.TaskQuestionnaireResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is written on each call, so the output always has the same 22 names in this order.
    // A null property is passed to its delegate as null, and the writer's null settings decide
    // whether the key and value appear.
    writer.beginObject()
    writer.name("taskId")
    stringAdapter.toJson(writer, value_.taskId)
    writer.name("oldTaskId")
    longAdapter.toJson(writer, value_.oldTaskId)
    writer.name("monitoringId")
    stringAdapter.toJson(writer, value_.monitoringId)
    writer.name("oldMonitoringId")
    longAdapter.toJson(writer, value_.oldMonitoringId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("averageTimeToFill")
    intAdapter.toJson(writer, value_.averageTimeToFill)
    writer.name("customFrequencyPeriods")
    intListAdapter.toJson(writer, value_.customFrequencyPeriods)
    writer.name("diseaseDurationInWeeks")
    intAdapter.toJson(writer, value_.diseaseDurationInWeeks)
    writer.name("doctor")
    doctorAdapter.toJson(writer, value_.doctor)
    writer.name("firstMeasurement")
    booleanAdapter.toJson(writer, value_.firstMeasurement)
    writer.name("frequency")
    frequencyAdapter.toJson(writer, value_.frequency)
    writer.name("frequencyType")
    intAdapter.toJson(writer, value_.frequencyType)
    // monitoringIndicators is written under "indicators", the same key fromJson maps to index 12,
    // so written output reads back into the same property.
    writer.name("indicators")
    indicatorListAdapter.toJson(writer, value_.monitoringIndicators)
    writer.name("isRostecIntegration")
    booleanAdapter.toJson(writer, value_.isRostecIntegration)
    writer.name("monitoringDevices")
    deviceListAdapter.toJson(writer, value_.monitoringDevices)
    writer.name("patient")
    patientAdapter.toJson(writer, value_.patient)
    writer.name("startDate")
    dateAdapter.toJson(writer, value_.startDate)
    writer.name("taskState")
    taskStateAdapter.toJson(writer, value_.taskState)
    writer.name("tasksPerDay")
    intAdapter.toJson(writer, value_.tasksPerDay)
    writer.name("withDevice")
    booleanAdapter.toJson(writer, value_.withDevice)
    writer.name("useWifi")
    booleanAdapter.toJson(writer, value_.useWifi)
    writer.name("isIiotMonitoring")
    booleanAdapter.toJson(writer, value_.isIiotMonitoring)
    writer.endObject()
  }
}
