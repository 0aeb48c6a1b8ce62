/*
 * Converts between JSON objects and MonitoringListItemResponse with Moshi's streaming reader and
 * writer. The constructor fetches one delegate adapter per value type from the given Moshi
 * instance, and fromJson and toJson pass each of the twelve keys through those delegates. While
 * reading, fromJson clears one bit of a mask for each key it meets. It then calls the public
 * constructor when every key appeared, or else the defaults-aware constructor cached in
 * constructorRef, so that absent keys take the class's own defaults. Writing emits the same twelve
 * keys in a fixed order.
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
import ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailDoctor

class MonitoringListItemResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<MonitoringListItemResponse>() {
    /**
     * Key order here fixes the index that selectName returns, from 0 for "id" to 11 for "status".
     * The when branches and mask bits in fromJson depend on that numbering, so inserting a key
     * means renumbering both. The JSON key "tasksCounters" is read into the taskCounter property.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id",
            "name",
            "startDate",
            "endDate",
            "doctor",
            "disease",
            "doctorSpecialization",
            "tasksCounters",
            "withoutMeasurements",
            "indicators",
            "kind",
            "status"
    )

    /**
     * Shared by id and name; the trailing string only labels the lookup in Moshi's error messages.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(Date::class.java, emptySet(),
            "startDate")

    private val doctorAdapter: JsonAdapter<MonitoringDetailDoctor?> =
            moshi.adapter(MonitoringDetailDoctor::class.java, emptySet(), "doctor")

    private val diseaseAdapter: JsonAdapter<MonitoringDisease?> = moshi.adapter(
            MonitoringDisease::class.java, emptySet(), "disease")

    private val specializationAdapter: JsonAdapter<DoctorSpecialization?> =
            moshi.adapter(DoctorSpecialization::class.java, emptySet(), "doctorSpecialization")

    private val taskCounterAdapter: JsonAdapter<TaskCounter?> = moshi.adapter(
            TaskCounter::class.java, emptySet(), "taskCounter")

    /**
     * The boxed Boolean type gives a delegate that returns null for a JSON null instead of failing
     * as a primitive would.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
            emptySet(), "withoutMeasurements")

    private val indicatorsAdapter: JsonAdapter<List<MonitoringListItemIndicator>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java,
            MonitoringListItemIndicator::class.java), emptySet(), "indicators")

    /**
     * Also serves status.
     */
    private val intAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(),
            "kind")

    @Volatile
    private var constructorRef: Constructor<MonitoringListItemResponse>? = null

    override fun toString(): String {
        return "GeneratedJsonAdapter(MonitoringListItemResponse)"
    }

    /**
     * Returns a new instance for each JSON object; keys may arrive in any order, and a repeated
     * key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): MonitoringListItemResponse {
        reader.beginObject()
        // Starts with every bit set, and bit n is cleared when option n is read. A key present
        // with a JSON null still clears its bit, so the explicit null is passed instead of the
        // default.
        var _mask0 = -1
        var id: String? = null
        var name: String? = null
        var startDate: Date? = null
        var endDate: Date? = null
        var doctor: MonitoringDetailDoctor? = null
        var disease: MonitoringDisease? = null
        var doctorSpecialization: DoctorSpecialization? = null
        var taskCounter: TaskCounter? = null
        var withoutMeasurements: Boolean? = null
        var indicators: List<MonitoringListItemIndicator>? = null
        var kind: Int? = null
        var status: Int? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000001.inv()
                }
                1 -> {
                    name = stringAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000002.inv()
                }
                2 -> {
                    startDate = dateAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000004.inv()
                }
                3 -> {
                    endDate = dateAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000008.inv()
                }
                4 -> {
                    doctor = doctorAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000010.inv()
                }
                5 -> {
                    disease = diseaseAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000020.inv()
                }
                6 -> {
                    doctorSpecialization = specializationAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000040.inv()
                }
                7 -> {
                    // Holds the value of the "tasksCounters" key.
                    taskCounter = taskCounterAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000080.inv()
                }
                8 -> {
                    withoutMeasurements = booleanAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000100.inv()
                }
                9 -> {
                    indicators = indicatorsAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000200.inv()
                }
                10 -> {
                    kind = intAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000400.inv()
                }
                11 -> {
                    status = intAdapter.fromJson(reader)
                    _mask0 = _mask0 and 0x00000800.inv()
                }
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The low twelve bits are all zero only when each of the twelve keys appeared, so
        // 0xfffff000 selects the direct call. Example: an object with only id and name leaves the
        // mask at 0xfffffffc, bits 2 to 11 stay set, and the reflective branch runs.
        @Suppress("UNCHECKED_CAST")
        return if (_mask0 == 0xfffff000.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            MonitoringListItemResponse(
                    id = id,
                    name = name,
                    startDate = startDate,
                    endDate = endDate,
                    doctor = doctor,
                    disease = disease,
                    doctorSpecialization = doctorSpecialization,
                    taskCounter = taskCounter,
                    withoutMeasurements = withoutMeasurements,
                    indicators = indicators,
                    kind = kind,
                    status = status
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor (includes DefaultConstructorMarker)
            val localConstructor: Constructor<MonitoringListItemResponse> = this.constructorRef ?:
                    MonitoringListItemResponse::class.java.getDeclaredConstructor(String::class.java,
                    String::class.java, Date::class.java, Date::class.java,
                    MonitoringDetailDoctor::class.java, MonitoringDisease::class.java,
                    DoctorSpecialization::class.java, TaskCounter::class.java,
                    Boolean::class.javaObjectType, List::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also {
                        // The constructor takes the twelve values, then the mask as a primitive
                        // int, then a DefaultConstructorMarker slot.
                        this.constructorRef = it }
            // Each parameter whose bit is still set in the passed mask takes the class's default
            // value; the marker argument is always null.
            localConstructor.newInstance(
                    id,
                    name,
                    startDate,
                    endDate,
                    doctor,
                    disease,
                    doctorSpecialization,
                    taskCounter,
                    withoutMeasurements,
                    indicators,
                    kind,
                    status,
                    _mask0,
                    null
            )
        }
    }

    /**
     * Writes every property under its JSON name in option order, with taskCounter under
     * "tasksCounters". Whether a null property yields a name/null pair or is dropped follows the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: MonitoringListItemResponse?) {
        // A null root value is rejected rather than written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("startDate")
        dateAdapter.toJson(writer, value.startDate)
        writer.name("endDate")
        dateAdapter.toJson(writer, value.endDate)
        writer.name("doctor")
        doctorAdapter.toJson(writer, value.doctor)
        writer.name("disease")
        diseaseAdapter.toJson(writer, value.disease)
        writer.name("doctorSpecialization")
        specializationAdapter.toJson(writer, value.doctorSpecialization)
        writer.name("tasksCounters")
        taskCounterAdapter.toJson(writer, value.taskCounter)
        writer.name("withoutMeasurements")
        booleanAdapter.toJson(writer, value.withoutMeasurements)
        writer.name("indicators")
        indicatorsAdapter.toJson(writer, value.indicators)
        writer.name("kind")
        intAdapter.toJson(writer, value.kind)
        writer.name("status")
        intAdapter.toJson(writer, value.status)
        writer.endObject()
    }
}
