/*
 * Converts JSON objects to and from CommercialDoctorProfileResponse through Moshi, handing each
 * value to a nested adapter fetched once when this adapter is built. fromJson walks the object key
 * by key. A key's position in options selects a when branch, which stores the value in a local and
 * clears that position's bit in mask0 (keys 0 to 31) or mask1 (keys 32 to 38). Once the object
 * closes, the masks pick the primary constructor when every key appeared, or a cached reflective
 * constructor that lets class defaults fill the gaps. toJson writes the same 39 keys in the same
 * order.
 */
package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import ru.lordavel.lanrovex.data.network.JobResponse
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse
import ru.lordavel.lanrovex.data.network.doctor.review.DoctorReactionResponse
import ru.lordavel.lanrovex.data.network.education.EducationResponse
import ru.lordavel.lanrovex.data.network.schedule.ScheduleResponse
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse
import java.util.Date

/**
 * All nested adapters are resolved from the given Moshi instance while this object is constructed,
 * so a field type Moshi cannot adapt makes construction itself throw rather than the first read.
 */
class CommercialDoctorProfileResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<CommercialDoctorProfileResponse>() {

    /**
     * Index i in this list is the number selectName returns for that key, and the when branch with
     * the same number stores it. Adding or reordering a name shifts every later branch, mask bit
     * and reflective parameter, so all of them must change together. Several keys fill a
     * differently named property: doctorId fills id, experience fills jobs, currentExperience
     * fills currentJob, doctorRegalia fills regalia, regalia fills stateRegalia and closedRequests
     * fills consultationCount.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "doctorId",
        "doctorSpecializationId",
        "lastName",
        "firstName",
        "middleName",
        "avatarUrl",
        "birthDate",
        "sex",
        "about",
        "price",
        "forChildren",
        "forAdults",
        "allowText",
        "allowAudio",
        "allowVideo",
        "closestSlot",
        "doctorSpecializationExperience",
        "clinicList",
        "specializationList",
        "schedule",
        "educations",
        "experience",
        "placesOfWork",
        "currentExperience",
        "universityEducations",
        "additionalEducations",
        "accreditations",
        "categories",
        "scienceDegree",
        "rank",
        "isFavorite",
        "slug",
        "doctorRegalia",
        "regalia",
        "closedRequests",
        "experienceInYears",
        "consultationDurationInMinutes",
        "reviewQuantity",
        "reactions",
    )

    /**
     * Shared by the two Long fields, price and closestSlot.
     */
    private val longAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "price")

    /**
     * Shared by all four Int keys: closedRequests, experienceInYears,
     * consultationDurationInMinutes and reviewQuantity.
     */
    private val intAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "consultationCount")

    /**
     * Shared by all seven Boolean keys: sex, forChildren, forAdults, allowText, allowAudio,
     * allowVideo and isFavorite.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "sex")

    /**
     * The parameterized type makes Moshi return an adapter that reads each element as
     * CommercialClinicResponse instead of treating the value as a raw List.
     */
    private val clinicListAdapter: JsonAdapter<List<CommercialClinicResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CommercialClinicResponse::class.java
            ),
            emptySet(),
            "clinicList"
        )

    private val specializationListAdapter:
            JsonAdapter<List<CommercialSpecializationResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                CommercialSpecializationResponse::class.java
            ),
            emptySet(),
            "specializationList"
        )

    private val scheduleAdapter: JsonAdapter<ScheduleResponse?> =
        moshi.adapter(ScheduleResponse::class.java, emptySet(), "schedule")

    private val educationListAdapter: JsonAdapter<List<EducationResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, EducationResponse::class.java),
            emptySet(),
            "educations"
        )

    /**
     * Serves both the experience and placesOfWork keys, so both lists decode with the same
     * JobResponse element adapter.
     */
    private val jobListAdapter: JsonAdapter<List<JobResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, JobResponse::class.java),
            emptySet(),
            "jobs"
        )

    /**
     * Reads the single JobResponse under currentExperience, which ends up in the currentJob
     * property.
     */
    private val jobAdapter: JsonAdapter<JobResponse?> =
        moshi.adapter(JobResponse::class.java, emptySet(), "currentJob")

    private val universityEducationListAdapter:
            JsonAdapter<List<UniversityEducationResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                UniversityEducationResponse::class.java
            ),
            emptySet(),
            "universityEducations"
        )

    private val additionalEducationListAdapter:
            JsonAdapter<List<AdditionalEducation>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, AdditionalEducation::class.java),
            emptySet(),
            "additionalEducations"
        )

    /**
     * Serves both accreditations and categories, whose lists share the element type
     * RegaliaCategoryAccreditationResponse.
     */
    private val accreditationListAdapter:
            JsonAdapter<List<RegaliaCategoryAccreditationResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(
                List::class.java,
                RegaliaCategoryAccreditationResponse::class.java
            ),
            emptySet(),
            "accreditations"
        )

    private val scienceDegreeAdapter: JsonAdapter<ScienceDegreeResponse?> =
        moshi.adapter(ScienceDegreeResponse::class.java, emptySet(), "scienceDegree")

    private val rankAdapter: JsonAdapter<RankResponse?> =
        moshi.adapter(RankResponse::class.java, emptySet(), "rank")

    /**
     * Reads the doctorRegalia key, whose value goes to the regalia property.
     */
    private val doctorRegaliaAdapter: JsonAdapter<DoctorRegaliaResponse?> =
        moshi.adapter(DoctorRegaliaResponse::class.java, emptySet(), "regalia")

    /**
     * Reads the regalia key, whose value goes to the stateRegalia property. The JSON name regalia
     * and the property regalia therefore belong to different fields.
     */
    private val stateRegaliaAdapter: JsonAdapter<StateDoctorRegaliaResponse?> =
        moshi.adapter(StateDoctorRegaliaResponse::class.java, emptySet(), "stateRegalia")

    private val doctorReactionListAdapter: JsonAdapter<List<DoctorReactionResponse>?> =
        moshi.adapter(
            Types.newParameterizedType(List::class.java, DoctorReactionResponse::class.java),
            emptySet(),
            "reactions"
        )

    /**
     * Shared by the two Date fields, birthDate and doctorSpecializationExperience. The text format
     * of a date is whatever the Date adapter registered on the Moshi instance accepts.
     */
    private val dateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "birthDate")

    /**
     * Shared by all eight String keys: doctorId, doctorSpecializationId, lastName, firstName,
     * middleName, avatarUrl, about and slug.
     */
    private val stringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "id")

    @Volatile
    private var constructorRef:
            java.lang.reflect.Constructor<CommercialDoctorProfileResponse>? = null

    /**
     * A key's bit is cleared as soon as its adapter returns, whatever value it returns, null
     * included. A key sent with an explicit null therefore counts as present and keeps that null
     * instead of the class default. A key seen twice keeps its last value.
     */
    @Suppress("UNCHECKED_CAST")
    override fun fromJson(reader: JsonReader): CommercialDoctorProfileResponse {
        // One nullable local per key, all starting at null. A key that never appears leaves its
        // local null, but its mask bit also stays set, so the reflective constructor uses the
        // class default instead of that null.
        var doctorId: String? = null
        var doctorSpecializationId: String? = null
        var lastName: String? = null
        var firstName: String? = null
        var middleName: String? = null
        var avatarUrl: String? = null
        var birthDate: Date? = null
        var sex: Boolean? = null
        var about: String? = null
        var price: Long? = null
        var forChildren: Boolean? = null
        var forAdults: Boolean? = null
        var allowText: Boolean? = null
        var allowAudio: Boolean? = null
        var allowVideo: Boolean? = null
        var closestSlot: Long? = null
        var doctorSpecializationExperience: Date? = null
        var clinicList: List<CommercialClinicResponse>? = null
        var specializationList: List<CommercialSpecializationResponse>? = null
        var schedule: ScheduleResponse? = null
        var educations: List<EducationResponse>? = null
        // Filled from the experience key and passed on as the jobs parameter.
        var experience: List<JobResponse>? = null
        var placesOfWork: List<JobResponse>? = null
        // Filled from the currentExperience key and passed on as the currentJob parameter.
        var currentExperience: JobResponse? = null
        var universityEducations: List<UniversityEducationResponse>? = null
        var additionalEducations: List<AdditionalEducation>? = null
        var accreditations: List<RegaliaCategoryAccreditationResponse>? = null
        var categories: List<RegaliaCategoryAccreditationResponse>? = null
        var scienceDegree: ScienceDegreeResponse? = null
        var rank: RankResponse? = null
        var isFavorite: Boolean? = null
        var slug: String? = null
        var doctorRegalia: DoctorRegaliaResponse? = null
        var stateRegalia: StateDoctorRegaliaResponse? = null
        // Filled from the closedRequests key (index 34).
        var consultationCount: Int? = null
        var experienceInYears: Int? = null
        var consultationDurationInMinutes: Int? = null
        var reviewQuantity: Int? = null
        var reactions: List<DoctorReactionResponse>? = null

        // A cleared bit marks a parameter that was present in the JSON.
        var mask0 = -1
        // mask1 tracks keys 32 to 38 in bits 0 to 6. Its upper 25 bits are never cleared by any
        // branch, which is why the full-presence test compares it with 0xFFFFFF80 instead of 0.
        var mask1 = -1

        // Throws if the next token does not open an object, so an array or a primitive at this
        // position fails before any field is read.
        reader.beginObject()
        while (reader.hasNext()) {
            // Returns the index of the current key in options, or -1 when the key is not listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // An unlisted key is consumed and its whole value skipped, nested objects and
                    // arrays included, so extra fields in the payload are ignored.
                    reader.skipName()
                    reader.skipValue()
                }

                // Branch i clears bit i. For doctorId (index 0), the mask 0xFFFFFFFE turns -1 into
                // 0xFFFFFFFE.
                0 -> doctorId = stringAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFFFE.toInt() }
                1 -> doctorSpecializationId = stringAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFFFD.toInt() }
                2 -> lastName = stringAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFFFB.toInt() }
                3 -> firstName = stringAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFFF7.toInt() }
                4 -> middleName = stringAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFFEF.toInt() }
                5 -> avatarUrl = stringAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFFDF.toInt() }
                6 -> birthDate = dateAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFFBF.toInt() }
                7 -> sex = booleanAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFF7F.toInt() }
                8 -> about = stringAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFEFF.toInt() }
                // Worked example: price is index 9, and 0xFFFFFDFF clears bit 9 (value 0x200).
                // After reading only doctorId and price, mask0 is 0xFFFFFDFE and mask1 is still
                // -1.
                9 -> price = longAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFDFF.toInt() }
                10 -> forChildren = booleanAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFFBFF.toInt() }
                11 -> forAdults = booleanAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFF7FF.toInt() }
                12 -> allowText = booleanAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFEFFF.toInt() }
                13 -> allowAudio = booleanAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFDFFF.toInt() }
                14 -> allowVideo = booleanAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFFBFFF.toInt() }
                15 -> closestSlot = longAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFF7FFF.toInt() }
                16 -> doctorSpecializationExperience = dateAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFEFFFF.toInt() }
                17 -> clinicList = clinicListAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFDFFFF.toInt() }
                18 -> specializationList = specializationListAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFFBFFFF.toInt() }
                19 -> schedule = scheduleAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFF7FFFF.toInt() }
                20 -> educations = educationListAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFEFFFFF.toInt() }
                21 -> experience = jobListAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFDFFFFF.toInt() }
                22 -> placesOfWork = jobListAdapter.fromJson(reader).also { mask0 = mask0 and 0xFFBFFFFF.toInt() }
                23 -> currentExperience = jobAdapter.fromJson(reader).also { mask0 = mask0 and 0xFF7FFFFF.toInt() }
                24 -> universityEducations = universityEducationListAdapter.fromJson(reader).also { mask0 = mask0 and 0xFEFFFFFF.toInt() }
                25 -> additionalEducations = additionalEducationListAdapter.fromJson(reader).also { mask0 = mask0 and 0xFDFFFFFF.toInt() }
                26 -> accreditations = accreditationListAdapter.fromJson(reader).also { mask0 = mask0 and 0xFBFFFFFF.toInt() }
                27 -> categories = accreditationListAdapter.fromJson(reader).also { mask0 = mask0 and 0xF7FFFFFF.toInt() }
                28 -> scienceDegree = scienceDegreeAdapter.fromJson(reader).also { mask0 = mask0 and 0xEFFFFFFF.toInt() }
                29 -> rank = rankAdapter.fromJson(reader).also { mask0 = mask0 and 0xDFFFFFFF.toInt() }
                30 -> isFavorite = booleanAdapter.fromJson(reader).also { mask0 = mask0 and 0xBFFFFFFF.toInt() }
                // Index 31 is the sign bit. 0x7FFFFFFF already fits in an Int, so this mask needs
                // no toInt conversion.
                31 -> slug = stringAdapter.fromJson(reader).also { mask0 = mask0 and 0x7FFFFFFF }
                // From index 32 onward the bits move to mask1 and restart at bit 0: doctorRegalia
                // clears bit 0 and reactions (index 38) clears bit 6.
                32 -> doctorRegalia = doctorRegaliaAdapter.fromJson(reader).also { mask1 = mask1 and 0xFFFFFFFE.toInt() }
                33 -> stateRegalia = stateRegaliaAdapter.fromJson(reader).also { mask1 = mask1 and 0xFFFFFFFD.toInt() }
                34 -> consultationCount = intAdapter.fromJson(reader).also { mask1 = mask1 and 0xFFFFFFFB.toInt() }
                35 -> experienceInYears = intAdapter.fromJson(reader).also { mask1 = mask1 and 0xFFFFFFF7.toInt() }
                36 -> consultationDurationInMinutes = intAdapter.fromJson(reader).also { mask1 = mask1 and 0xFFFFFFEF.toInt() }
                37 -> reviewQuantity = intAdapter.fromJson(reader).also { mask1 = mask1 and 0xFFFFFFDF.toInt() }
                38 -> reactions = doctorReactionListAdapter.fromJson(reader).also { mask1 = mask1 and 0xFFFFFFBF.toInt() }
            }
        }
        // Consumes the closing brace. The loop above exits only once hasNext reports no further
        // names.
        reader.endObject()

        // When all 39 keys appear, mask0 reaches 0 and mask1 reaches 0xFFFFFF80, and the primary
        // constructor runs directly without reflection. Any missing key leaves its bit set and
        // sends control to the reflective path. In the price example above, mask0 is 0xFFFFFDFE,
        // so the reflective path runs.
        return if (mask0 == 0 && mask1 == 0xFFFFFF80.toInt()) {
            // Named arguments pair locals with differently named parameters, so the local order
            // here does not have to follow the constructor order.
            CommercialDoctorProfileResponse(
                id = doctorId,
                doctorSpecializationId = doctorSpecializationId,
                lastName = lastName,
                firstName = firstName,
                middleName = middleName,
                avatarUrl = avatarUrl,
                birthDate = birthDate,
                sex = sex,
                about = about,
                price = price,
                forChildren = forChildren,
                forAdults = forAdults,
                allowText = allowText,
                allowAudio = allowAudio,
                allowVideo = allowVideo,
                closestSlot = closestSlot,
                doctorSpecializationExperience = doctorSpecializationExperience,
                clinicList = clinicList,
                specializationList = specializationList,
                schedule = schedule,
                educations = educations,
                jobs = experience,
                placesOfWork = placesOfWork,
                currentJob = currentExperience,
                universityEducations = universityEducations,
                additionalEducations = additionalEducations,
                accreditations = accreditations,
                categories = categories,
                scienceDegree = scienceDegree,
                rank = rank,
                isFavorite = isFavorite,
                slug = slug,
                regalia = doctorRegalia,
                stateRegalia = stateRegalia,
                consultationCount = consultationCount,
                experienceInYears = experienceInYears,
                consultationDurationInMinutes = consultationDurationInMinutes,
                reviewQuantity = reviewQuantity,
                reactions = reactions,
            )
        } else {
            // Looks up the constructor Kotlin generates for default arguments. It takes the 39
            // parameters in declaration order, then one primitive Int mask per 32 parameters (two
            // here), then a DefaultConstructorMarker. Types must match exactly: boxed classes for
            // nullable primitives, and plain List for every list whatever its element type. Any
            // mismatch makes getDeclaredConstructor throw NoSuchMethodException. apply stores the
            // result so later calls skip the lookup.
            val ctor = constructorRef ?: CommercialDoctorProfileResponse::class.java.getDeclaredConstructor(
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                String::class.java,
                Date::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                Long::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Boolean::class.javaObjectType,
                Long::class.javaObjectType,
                Date::class.java,
                List::class.java,
                List::class.java,
                ScheduleResponse::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                JobResponse::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                List::class.java,
                ScienceDegreeResponse::class.java,
                RankResponse::class.java,
                Boolean::class.javaObjectType,
                String::class.java,
                DoctorRegaliaResponse::class.java,
                StateDoctorRegaliaResponse::class.java,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                Int::class.javaObjectType,
                List::class.java,
                Int::class.javaPrimitiveType!!,
                Int::class.javaPrimitiveType!!,
                Util.DEFAULT_CONSTRUCTOR_MARKER,
            ).apply { constructorRef = this }

            // The two masks fill the Int slots. The generated constructor substitutes the class
            // default for every parameter whose bit is still set and keeps the read value for the
            // others. The trailing null fills the marker slot.
            ctor.newInstance(
                doctorId,
                doctorSpecializationId,
                lastName,
                firstName,
                middleName,
                avatarUrl,
                birthDate,
                sex,
                about,
                price,
                forChildren,
                forAdults,
                allowText,
                allowAudio,
                allowVideo,
                closestSlot,
                doctorSpecializationExperience,
                clinicList,
                specializationList,
                schedule,
                educations,
                experience,
                placesOfWork,
                currentExperience,
                universityEducations,
                additionalEducations,
                accreditations,
                categories,
                scienceDegree,
                rank,
                isFavorite,
                slug,
                doctorRegalia,
                stateRegalia,
                consultationCount,
                experienceInYears,
                consultationDurationInMinutes,
                reviewQuantity,
                reactions,
                mask0,
                mask1,
                null,
            )
        }
    }

    /**
     * Writes one object with all 39 keys in the options order, under the JSON names rather than
     * the property names. The renames are the reverse of those in fromJson, so each key written
     * here is the one fromJson reads back into the same property.
     */
    override fun toJson(writer: JsonWriter, value: CommercialDoctorProfileResponse?) {
        // A null profile is rejected here instead of being written as JSON null. Wrapping this
        // adapter with nullSafe() handles null before this method is reached.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("doctorId")
        stringAdapter.toJson(writer, value.id)

        writer.name("doctorSpecializationId")
        stringAdapter.toJson(writer, value.doctorSpecializationId)

        writer.name("lastName")
        stringAdapter.toJson(writer, value.lastName)

        writer.name("firstName")
        stringAdapter.toJson(writer, value.firstName)

        writer.name("middleName")
        stringAdapter.toJson(writer, value.middleName)

        writer.name("avatarUrl")
        stringAdapter.toJson(writer, value.avatarUrl)

        writer.name("birthDate")
        dateAdapter.toJson(writer, value.birthDate)

        writer.name("sex")
        booleanAdapter.toJson(writer, value.sex)

        writer.name("about")
        stringAdapter.toJson(writer, value.about)

        writer.name("price")
        longAdapter.toJson(writer, value.price)

        writer.name("forChildren")
        booleanAdapter.toJson(writer, value.forChildren)

        writer.name("forAdults")
        booleanAdapter.toJson(writer, value.forAdults)

        writer.name("allowText")
        booleanAdapter.toJson(writer, value.allowText)

        writer.name("allowAudio")
        booleanAdapter.toJson(writer, value.allowAudio)

        writer.name("allowVideo")
        booleanAdapter.toJson(writer, value.allowVideo)

        writer.name("closestSlot")
        longAdapter.toJson(writer, value.closestSlot)

        writer.name("doctorSpecializationExperience")
        dateAdapter.toJson(writer, value.doctorSpecializationExperience)

        writer.name("clinicList")
        clinicListAdapter.toJson(writer, value.clinicList)

        writer.name("specializationList")
        specializationListAdapter.toJson(writer, value.specializationList)

        writer.name("schedule")
        scheduleAdapter.toJson(writer, value.schedule)

        writer.name("educations")
        educationListAdapter.toJson(writer, value.educations)

        // The jobs property goes out under experience, the key fromJson reads it from.
        writer.name("experience")
        jobListAdapter.toJson(writer, value.jobs)

        writer.name("placesOfWork")
        jobListAdapter.toJson(writer, value.placesOfWork)

        writer.name("currentExperience")
        // currentJob goes out under currentExperience, matching the read side.
        jobAdapter.toJson(writer, value.currentJob)

        writer.name("universityEducations")
        universityEducationListAdapter.toJson(writer, value.universityEducations)

        writer.name("additionalEducations")
        additionalEducationListAdapter.toJson(writer, value.additionalEducations)

        writer.name("accreditations")
        accreditationListAdapter.toJson(writer, value.accreditations)

        writer.name("categories")
        accreditationListAdapter.toJson(writer, value.categories)

        writer.name("scienceDegree")
        scienceDegreeAdapter.toJson(writer, value.scienceDegree)

        writer.name("rank")
        rankAdapter.toJson(writer, value.rank)

        writer.name("isFavorite")
        booleanAdapter.toJson(writer, value.isFavorite)

        writer.name("slug")
        stringAdapter.toJson(writer, value.slug)

        // regalia is written under doctorRegalia, and stateRegalia under regalia. Swapping either
        // name would make a round trip load each value into the other field.
        writer.name("doctorRegalia")
        doctorRegaliaAdapter.toJson(writer, value.regalia)

        writer.name("regalia")
        stateRegaliaAdapter.toJson(writer, value.stateRegalia)

        // consultationCount goes out as closedRequests, the key fromJson maps to it.
        writer.name("closedRequests")
        intAdapter.toJson(writer, value.consultationCount)

        writer.name("experienceInYears")
        intAdapter.toJson(writer, value.experienceInYears)

        writer.name("consultationDurationInMinutes")
        intAdapter.toJson(writer, value.consultationDurationInMinutes)

        writer.name("reviewQuantity")
        intAdapter.toJson(writer, value.reviewQuantity)

        writer.name("reactions")
        doctorReactionListAdapter.toJson(writer, value.reactions)

        // Closes the object opened before the first key.
        writer.endObject()
    }

    /**
     * 53 is the exact length of the result: 21 characters for the prefix, 31 for the class name
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String =
        buildString(53) {
            append("GeneratedJsonAdapter(").append("CommercialDoctorProfileResponse").append(')')
        }
}
