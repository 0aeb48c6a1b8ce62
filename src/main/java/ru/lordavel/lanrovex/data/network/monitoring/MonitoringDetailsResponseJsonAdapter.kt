/*
 * Converts a MonitoringDetailsResponse to and from a JSON object of nine keys, handing nested
 * values to adapters obtained from the supplied Moshi. fromJson clears one bit of mask0 per key it
 * reads. It then builds the result either with the primary constructor, when all nine keys were
 * present, or with the default-argument constructor, found by reflection and cached, so that
 * missing properties take their null defaults. toJson writes every key under its JSON name in a
 * fixed order.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import state.MonitoringState
import java.lang.reflect.Constructor
import java.util.Date

class MonitoringDetailsResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MonitoringDetailsResponse>() {

    /**
     * The index of each key here is its selectName result and its bit in mask0. Reordering it
     * without reordering the branches and the constructor call would put values into the wrong
     * properties.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "monitoring_setting", "datetime", "patient", "doctor", "questionnaire", "state",
        "status", "diseaseDurationInWeeks"
    )
    /**
     * Shared by id and monitoring_setting, since both are nullable Longs.
     */
    private val longAdapter: JsonAdapter<Long?> = moshi.adapter(
        Long::class.javaObjectType, emptySet(), "id"
    )
    /**
     * The Moshi instance must supply a Date adapter for this lookup to succeed.
     */
    private val dateAdapter: JsonAdapter<Date?> = moshi.adapter(
        Date::class.java, emptySet(), "dateTime"
    )
    private val patientAdapter: JsonAdapter<MonitoringDetailsPatient?> = moshi.adapter(
        MonitoringDetailsPatient::class.java, emptySet(), "patient"
    )
    private val doctorAdapter: JsonAdapter<MonitoringDetailsDoctor?> = moshi.adapter(
        MonitoringDetailsDoctor::class.java, emptySet(), "doctor"
    )
    private val questionnaireAdapter: JsonAdapter<Questionnaire?> = moshi.adapter(
        Questionnaire::class.java, emptySet(), "questionnaire"
    )
    private val stateAdapter: JsonAdapter<MonitoringState?> = moshi.adapter(
        MonitoringState::class.java, emptySet(), "state"
    )
    /**
     * Boxed Int, so a JSON null yields null instead of failing. Shared by status and
     * diseaseDurationInWeeks.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType, emptySet(), "status"
    )
    /**
     * Cached after the first response that lacks some key; volatile so other threads see the
     * stored value.
     */
    @Volatile
    private var constructorRef: Constructor<MonitoringDetailsResponse>? = null

    override fun toString(): String = "GeneratedJsonAdapter(MonitoringDetailsResponse)"

    override fun fromJson(reader: JsonReader): MonitoringDetailsResponse {
        // Nine bits are in use, id at bit 0 through diseaseDurationInWeeks at bit 8; a bit left
        // set marks an absent key.
        var mask0: Int = -1
        var id: Long? = null
        var monitoringSetting: Long? = null
        var dateTime: Date? = null
        var patient: MonitoringDetailsPatient? = null
        var doctor: MonitoringDetailsDoctor? = null
        var questionnaire: Questionnaire? = null
        var state: MonitoringState? = null
        var status: Int? = null
        var diseaseDurationInWeeks: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The -1 branch for unknown keys sits last here, which has no effect because the when
            // matches on exact values.
            when (reader.selectName(options)) {
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    monitoringSetting = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    dateTime = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    patient = patientAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    doctor = doctorAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    questionnaire = questionnaireAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                6 -> {
                    state = stateAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffbf.toInt()
                }
                7 -> {
                    status = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffff7f.toInt()
                }
                8 -> {
                    diseaseDurationInWeeks = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffeff.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -1 with bits 0 to 8 cleared is 0xfffffe00, so this path runs only when all nine keys
        // appeared, even if some held null.
        if (mask0 == 0xfffffe00.toInt()) {
            return MonitoringDetailsResponse(
                id, monitoringSetting, dateTime, patient, doctor, questionnaire, state, status,
                diseaseDurationInWeeks
            )
        } else {
            var localConstructor: Constructor<MonitoringDetailsResponse>? = this.constructorRef
            if (localConstructor == null) {
                // The nine property types in constructor order, then the Int mask and the marker.
                // A change to the data class's parameters must be mirrored here, or the lookup
                // fails with NoSuchMethodException.
                localConstructor = MonitoringDetailsResponse::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType, Long::class.javaObjectType, Date::class.java,
                    MonitoringDetailsPatient::class.java, MonitoringDetailsDoctor::class.java,
                    Questionnaire::class.java, MonitoringState::class.java, Int::class.javaObjectType,
                    Int::class.javaObjectType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = localConstructor
            }
            // Example: JSON holding only id and patient gives mask0 = -1 & ~1 & ~8 = 0xfffffff6.
            // Bits 1, 2 and 4 to 8 remain set, so those seven properties take their null defaults.
            return localConstructor!!.newInstance(
                id, monitoringSetting, dateTime, patient, doctor, questionnaire, state, status,
                diseaseDurationInWeeks, mask0, null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: MonitoringDetailsResponse?) {
        // A null response is rejected; callers that need JSON null must wrap the adapter with
        // nullSafe().
        val value = value ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()
        // The JSON names are used, not the property names, so a written object reads back through
        // fromJson with the same keys.
        writer.name("id")
        this.longAdapter.toJson(writer, value.id)
        writer.name("monitoring_setting")
        this.longAdapter.toJson(writer, value.monitoringSetting)
        writer.name("datetime")
        this.dateAdapter.toJson(writer, value.dateTime)
        writer.name("patient")
        this.patientAdapter.toJson(writer, value.patient)
        writer.name("doctor")
        this.doctorAdapter.toJson(writer, value.doctor)
        writer.name("questionnaire")
        this.questionnaireAdapter.toJson(writer, value.questionnaire)
        writer.name("state")
        this.stateAdapter.toJson(writer, value.state)
        writer.name("status")
        this.nullableIntAdapter.toJson(writer, value.status)
        writer.name("diseaseDurationInWeeks")
        this.nullableIntAdapter.toJson(writer, value.diseaseDurationInWeeks)
        writer.endObject()
    }
}
