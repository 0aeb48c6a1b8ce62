/*
 * Converts between a JSON object and ConsultationResponse, using one Moshi adapter per value type
 * that it gets from the Moshi instance when it is built. fromJson walks the object key by key and
 * matches each key against a fixed name table. It hands each value to the adapter for that key's
 * type and clears one bit of an Int mask for each key it sees. The mask then picks how the object
 * is built: the plain constructor when all twenty-six keys appeared, otherwise a Kotlin defaults
 * constructor that is found by reflection and cached in a volatile field. toJson writes the same
 * twenty-six names in table order and puts the property feedback under the key review.
 */
package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date
import ru.lordavel.lanrovex.data.network.ClinicResponseNew
import ru.lordavel.lanrovex.data.network.feedback.FeedbackResponse

/**
 * Uses the Moshi instance only to resolve the nested adapters below; the instance is a plain
 * constructor parameter and is not kept as a property.
 */
class ConsultationResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<ConsultationResponse>() {
    /**
     * Position in this table drives the whole class: selectName returns the index of the matched
     * key, the when branch with that index clears bit 1 shl index, and the constructor parameter
     * at the same position receives the value. A key added or moved here must move together with
     * its branch, the reflective parameter list, the newInstance arguments and the all-read mask
     * constant. The key review fills the property feedback.
     */
    private val options: JsonReader.Options =
        JsonReader.Options.of(
            "id",
            "subject",
            "body",
            "createDate",
            "takeOutDate",
            "slotDate",
            "status",
            "communicationMethod",
            "type",
            "isAudioRequest",
            "isAlreadyStarted",
            "parentDocumentId",
            "parentDocumentType",
            "policyId",
            "clinicId",
            "doctor",
            "ownerPatient",
            "targetPatient",
            "authorPerson",
            "reasonEventId",
            "folderOtherId",
            "isKtg",
            "clinic",
            "review",
            "consultationDate",
            "isWriteReviewAllowed",
        )

    /**
     * One adapter per value type, reused by every property of that type: here id,
     * parentDocumentId, parentDocumentType, policyId and reasonEventId. The name argument is only
     * the first property that uses it. The boxed Long class matches the nullable Long properties.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")

    /**
     * Shared by subject, body, clinicId and folderOtherId.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "subject")

    /**
     * Shared by createDate, takeOutDate, slotDate and consultationDate; how dates are parsed
     * depends on whichever Date adapter the Moshi instance was built with.
     */
    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "createDate")

    /**
     * Shared by status, communicationMethod and type, all read as boxed Int.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "status")

    /**
     * Shared by isAudioRequest, isAlreadyStarted, isKtg and isWriteReviewAllowed.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isAudioRequest")

    private val doctorAdapter: JsonAdapter<ConsultationResponse.Doctor?> =
        moshi.adapter(ConsultationResponse.Doctor::class.java, emptySet(), "doctor")

    /**
     * Shared by ownerPatient, targetPatient and authorPerson.
     */
    private val personAdapter: JsonAdapter<ConsultationResponse.Person?> =
        moshi.adapter(ConsultationResponse.Person::class.java, emptySet(), "ownerPatient")

    private val clinicAdapter: JsonAdapter<ClinicResponseNew?> =
        moshi.adapter(ClinicResponseNew::class.java, emptySet(), "clinic")

    /**
     * Reads and writes the value of the review key; that value ends up in the feedback property.
     */
    private val feedbackAdapter: JsonAdapter<FeedbackResponse?> =
        moshi.adapter(FeedbackResponse::class.java, emptySet(), "feedback")

    @Volatile
    private var constructorRef: Constructor<ConsultationResponse>? = null

    /**
     * Expects the reader to be positioned at an object, because beginObject fails on any other
     * token. An absent key leaves its local null and its mask bit set. A key whose value is JSON
     * null still clears its bit, so that property gets whatever the adapter returned instead of
     * its declared default. A repeated key overwrites the earlier value.
     */
    override fun fromJson(reader: JsonReader): ConsultationResponse {
        // All 32 bits start set; bit i means option i has not been seen yet.
        var mask0 = -1
        reader.beginObject()
        var id: Long? = null
        var subject: String? = null
        var body: String? = null
        var createDate: Date? = null
        var takeOutDate: Date? = null
        var slotDate: Date? = null
        var status: Int? = null
        var communicationMethod: Int? = null
        var type: Int? = null
        var isAudioRequest: Boolean? = null
        var isAlreadyStarted: Boolean? = null
        var parentDocumentId: Long? = null
        var parentDocumentType: Long? = null
        var policyId: Long? = null
        var clinicId: String? = null
        var doctor: ConsultationResponse.Doctor? = null
        var ownerPatient: ConsultationResponse.Person? = null
        var targetPatient: ConsultationResponse.Person? = null
        var authorPerson: ConsultationResponse.Person? = null
        var reasonEventId: Long? = null
        var folderOtherId: String? = null
        var isKtg: Boolean? = null
        var clinic: ClinicResponseNew? = null
        var review: FeedbackResponse? = null
        var consultationDate: Date? = null
        var isWriteReviewAllowed: Boolean? = null
        while (reader.hasNext()) {
            // selectName returns the index of the next key in options, or -1 for a key that is not
            // in the table.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unknown key is dropped together with its whole value, nested objects
                    // included, and leaves the mask untouched.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    subject = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    body = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    createDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    takeOutDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    slotDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    status = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    communicationMethod = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    type = intAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    isAudioRequest = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    isAlreadyStarted = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                11 -> {
                    parentDocumentId = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000800.inv()
                }
                12 -> {
                    parentDocumentType = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00001000.inv()
                }
                13 -> {
                    policyId = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00002000.inv()
                }
                14 -> {
                    clinicId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00004000.inv()
                }
                15 -> {
                    doctor = doctorAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00008000.inv()
                }
                16 -> {
                    ownerPatient = personAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00010000.inv()
                }
                17 -> {
                    targetPatient = personAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00020000.inv()
                }
                18 -> {
                    authorPerson = personAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00040000.inv()
                }
                19 -> {
                    reasonEventId = longAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00080000.inv()
                }
                20 -> {
                    folderOtherId = stringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00100000.inv()
                }
                21 -> {
                    isKtg = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00200000.inv()
                }
                22 -> {
                    clinic = clinicAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00400000.inv()
                }
                23 -> {
                    // The JSON key review goes into the local review, which is later passed as the
                    // constructor's feedback argument.
                    review = feedbackAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00800000.inv()
                }
                24 -> {
                    consultationDate = dateAdapter.fromJson(reader)
                    mask0 = mask0 and 0x01000000.inv()
                }
                25 -> {
                    isWriteReviewAllowed = booleanAdapter.fromJson(reader)
                    mask0 = mask0 and 0x02000000.inv()
                }
            }
        }
        reader.endObject()
        // Every field was read: use the primary constructor; otherwise the synthetic one that fills in defaults.
        if (mask0 == 0xfc000000.toInt()) {
            // Example: when all 26 keys are present, bits 0 to 25 of -1 are cleared, which leaves
            // 0xFC000000 (the six unused high bits), so this direct call runs.
            @Suppress("UNCHECKED_CAST")
            return ConsultationResponse(
                id = id,
                subject = subject,
                body = body,
                createDate = createDate,
                takeOutDate = takeOutDate,
                slotDate = slotDate,
                status = status,
                communicationMethod = communicationMethod,
                type = type,
                isAudioRequest = isAudioRequest,
                isAlreadyStarted = isAlreadyStarted,
                parentDocumentId = parentDocumentId,
                parentDocumentType = parentDocumentType,
                policyId = policyId,
                clinicId = clinicId,
                doctor = doctor,
                ownerPatient = ownerPatient,
                targetPatient = targetPatient,
                authorPerson = authorPerson,
                reasonEventId = reasonEventId,
                folderOtherId = folderOtherId,
                isKtg = isKtg,
                clinic = clinic,
                feedback = review,
                consultationDate = consultationDate,
                isWriteReviewAllowed = isWriteReviewAllowed,
            )
        } else {
            // Example: a payload with only id and subject gives -1 with bits 0 and 1 cleared,
            // 0xFFFFFFFC. Bits 2 to 25 stay set and tell the defaults constructor to use each
            // remaining property's declared default. Its signature is the 26 property types in
            // order, then the Int mask and the DefaultConstructorMarker type. The lookup is stored
            // in constructorRef and reused afterwards.
            val localConstructor: Constructor<ConsultationResponse> = this.constructorRef ?:
            ConsultationResponse::class.java.getDeclaredConstructor(
                Long::class.javaObjectType,
                String::class.java,
                String::class.java,
                Date::class.java,
                Date::class.java,
                Date::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                Long::class.javaObjectType,
                String::class.java,
                ConsultationResponse.Doctor::class.java,
                ConsultationResponse.Person::class.java,
                ConsultationResponse.Person::class.java,
                ConsultationResponse.Person::class.java,
                Long::class.javaObjectType,
                String::class.java,
                Boolean::class.javaObjectType,
                ClinicResponseNew::class.java,
                FeedbackResponse::class.java,
                Date::class.java,
                Boolean::class.javaObjectType,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).also { this.constructorRef = it }
            // Arguments follow the order of the parameter types above. For every position whose
            // mask bit is set, the constructor replaces the passed null with the declared default,
            // and null fills the marker slot.
            return localConstructor.newInstance(
                id,
                subject,
                body,
                createDate,
                takeOutDate,
                slotDate,
                status,
                communicationMethod,
                type,
                isAudioRequest,
                isAlreadyStarted,
                parentDocumentId,
                parentDocumentType,
                policyId,
                clinicId,
                doctor,
                ownerPatient,
                targetPatient,
                authorPerson,
                reasonEventId,
                folderOtherId,
                isKtg,
                clinic,
                review,
                consultationDate,
                isWriteReviewAllowed,
                mask0,
                null,
            )
        }
    }

    /**
     * Writes every property in table order and passes null values through each adapter like any
     * other value. Whether null-valued keys survive in the output depends on those adapters and on
     * the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value_: ConsultationResponse?) {
        // A null object is rejected here instead of being written as JSON null.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value_.id)
        writer.name("subject")
        stringAdapter.toJson(writer, value_.subject)
        writer.name("body")
        stringAdapter.toJson(writer, value_.body)
        writer.name("createDate")
        dateAdapter.toJson(writer, value_.createDate)
        writer.name("takeOutDate")
        dateAdapter.toJson(writer, value_.takeOutDate)
        writer.name("slotDate")
        dateAdapter.toJson(writer, value_.slotDate)
        writer.name("status")
        intAdapter.toJson(writer, value_.status)
        writer.name("communicationMethod")
        intAdapter.toJson(writer, value_.communicationMethod)
        writer.name("type")
        intAdapter.toJson(writer, value_.type)
        writer.name("isAudioRequest")
        booleanAdapter.toJson(writer, value_.isAudioRequest)
        writer.name("isAlreadyStarted")
        booleanAdapter.toJson(writer, value_.isAlreadyStarted)
        writer.name("parentDocumentId")
        longAdapter.toJson(writer, value_.parentDocumentId)
        writer.name("parentDocumentType")
        longAdapter.toJson(writer, value_.parentDocumentType)
        writer.name("policyId")
        longAdapter.toJson(writer, value_.policyId)
        writer.name("clinicId")
        stringAdapter.toJson(writer, value_.clinicId)
        writer.name("doctor")
        doctorAdapter.toJson(writer, value_.doctor)
        writer.name("ownerPatient")
        personAdapter.toJson(writer, value_.ownerPatient)
        writer.name("targetPatient")
        personAdapter.toJson(writer, value_.targetPatient)
        writer.name("authorPerson")
        personAdapter.toJson(writer, value_.authorPerson)
        writer.name("reasonEventId")
        longAdapter.toJson(writer, value_.reasonEventId)
        writer.name("folderOtherId")
        stringAdapter.toJson(writer, value_.folderOtherId)
        writer.name("isKtg")
        booleanAdapter.toJson(writer, value_.isKtg)
        writer.name("clinic")
        clinicAdapter.toJson(writer, value_.clinic)
        // Writes feedback under the name review, so fromJson reads it back into the same property.
        writer.name("review")
        feedbackAdapter.toJson(writer, value_.feedback)
        writer.name("consultationDate")
        dateAdapter.toJson(writer, value_.consultationDate)
        writer.name("isWriteReviewAllowed")
        booleanAdapter.toJson(writer, value_.isWriteReviewAllowed)
        writer.endObject()
    }

    /**
     * 42 is the exact length of GeneratedJsonAdapter(ConsultationResponse): 21 characters for the
     * prefix with its opening parenthesis, 20 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ConsultationResponse").append(')')
    }
}
