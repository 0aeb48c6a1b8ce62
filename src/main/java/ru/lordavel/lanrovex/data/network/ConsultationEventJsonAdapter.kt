/*
 * Reads and writes ConsultationEvent JSON through Moshi, passing each of the five fields to an
 * adapter that the given Moshi instance supplies for that field's type. fromJson walks the object
 * once, storing each recognised value, clearing one mask bit per key and skipping unknown keys.
 * Afterwards the mask decides between the plain constructor and a default-filling constructor,
 * which is found by reflection and cached across calls. toJson always writes all five keys, in the
 * same order as the options list.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import app.consultation.ReferralState
import app.consultation.ReferralType
import java.lang.reflect.Constructor
import java.util.Date

class ConsultationEventJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsultationEvent>() {
    @Volatile
    private var constructorRef: Constructor<ConsultationEvent>? = null

    /**
     * Indexes 0 to 4 here pair with mask bits 1, 2, 4, 8 and 0x10 in fromJson. Adding a key means
     * adding both a branch and a new bit.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "date_time", "payload", "state", "type", "isMultiQuestionnaire",
        )

    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "dateTime")

    private val payloadAdapter: JsonAdapter<PayloadResponse?> =
        moshi.adapter(PayloadResponse::class.java, emptySet(), "payload")

    private val stateAdapter: JsonAdapter<ReferralState?> =
        moshi.adapter(ReferralState::class.java, emptySet(), "state")

    private val typeAdapter: JsonAdapter<ReferralType?> =
        moshi.adapter(ReferralType::class.java, emptySet(), "type")

    /**
     * The boxed Boolean class is requested so that this adapter can read and write a null
     * isMultiQuestionnaire.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isMultiQuestionnaire")

    override fun fromJson(reader: JsonReader): ConsultationEvent {
        var dateTime: Date? = null
        var payload: PayloadResponse? = null
        var state: ReferralState? = null
        var type: ReferralType? = null
        var isMultiQuestionnaire: Boolean? = null
        // Each cleared bit marks a field that was present in the JSON
        var mask0 = -1
        reader.beginObject()
        while (reader.hasNext()) {
            // A result of -1 means the name matched no option. skipName and skipValue then drop
            // the whole pair, so an unexpected key does not stop parsing.
            when (reader.selectName(options)) {
                0 -> {
                    dateTime = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    payload = payloadAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    state = stateAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    type = typeAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    isMultiQuestionnaire = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x10.inv()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Clearing the five low bits of -1 gives -32, so this branch needs every key present. With
        // only date_time and type present, the mask is -1 & ~1 & ~8 = -10, and the reflective path
        // below runs instead.
        if (mask0 == -32) {
            return ConsultationEvent(
                dateTime,
                payload,
                state,
                type,
                isMultiQuestionnaire,
            )
        }
        // Missing fields fall back to the constructor defaults
        val localConstructor: Constructor<ConsultationEvent> =
            this.constructorRef
                ?: ConsultationEvent::class.java
                    .getDeclaredConstructor(
                        Date::class.java,
                        PayloadResponse::class.java,
                        ReferralState::class.java,
                        ReferralType::class.java,
                        Boolean::class.javaObjectType,
                        Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER,
                    ).also { this.constructorRef = it }
        // The mask and a null marker follow the five values, matching the parameter list looked up
        // above. An absent key's value is still null here, but its set bit makes the constructor
        // apply the declared default, which is null for every field.
        return localConstructor.newInstance(dateTime, payload, state, type, isMultiQuestionnaire, mask0, null)
    }

    override fun toJson(
        writer: JsonWriter,
        value: ConsultationEvent?,
    ) {
        // A null value is rejected outright. Callers that need null written must wrap this adapter
        // with nullSafe.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("date_time")
        dateAdapter.toJson(writer, value.dateTime)
        writer.name("payload")
        payloadAdapter.toJson(writer, value.payload)
        writer.name("state")
        stateAdapter.toJson(writer, value.state)
        writer.name("type")
        typeAdapter.toJson(writer, value.type)
        writer.name("isMultiQuestionnaire")
        booleanAdapter.toJson(writer, value.isMultiQuestionnaire)
        writer.endObject()
    }

    override fun toString(): String = "GeneratedJsonAdapter(ConsultationEvent)"
}
