/*
 * Holds one doctor's profile, including nested clinic, education, schedule, regalia and reaction
 * data, and flattens it into an Android Parcel by hand. writeToParcel writes every property in one
 * fixed order, and DoctorCreator rebuilds a Doctor by reading the values back in exactly that
 * order. Nested Parcelable values write themselves and are read back through their own creators.
 * The CREATOR field exposes the reader to the framework, so the write sequence and the read
 * sequence must always change together.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable

import ru.lordavel.lanrovex.data.network.doctor.AdditionalEducation
import ru.lordavel.lanrovex.data.network.doctor.DoctorRegaliaResponse
import ru.lordavel.lanrovex.data.network.doctor.RankResponse
import ru.lordavel.lanrovex.data.network.doctor.RegaliaCategoryAccreditationResponse
import ru.lordavel.lanrovex.data.network.doctor.ScienceDegreeResponse
import ru.lordavel.lanrovex.data.network.doctor.StateDoctorRegaliaResponse
import ru.lordavel.lanrovex.data.network.doctor.UniversityEducationResponse

import java.util.Date

import kotlinx.parcelize.parcelableCreator

/**
 * Only fullName, initials, price, favorite and the list properties are non-null, so they are the
 * only values the parcel stores without a presence marker.
 */
data class Doctor(
    val id: String? = null,
    val specializationId: String? = null,
    val systemId: String? = null,
    val fullName: String = "",
    val initials: String = "",
    val lastName: String? = null,
    val firstName: String? = null,
    val middleName: String? = null,
    val avatarUrl: String? = null,
    val birthDate: Date? = null,
    val sex: Boolean? = null,
    val about: String? = null,
    val price: Long = 0L,
    val forChildren: Boolean? = null,
    val forAdults: Boolean? = null,
    val allowText: Boolean? = null,
    val allowAudio: Boolean? = null,
    val allowVideo: Boolean? = null,
    val experience: Date? = null,
    val closestSlot: Long? = null,
    val snils: String? = null,
    val clinicList: List<Clinic> = emptyList(),
    val specializationList: List<Specialization> = emptyList(),
    val educationList: List<Education> = emptyList(),
    val jobs: List<WorkPlace> = emptyList(),
    val slaveSpecialization: Specialization? = null,
    val schedule: List<DateSlot> = emptyList(),
    val universityEducations: List<UniversityEducationResponse> = emptyList(),
    val additionalEducations: List<AdditionalEducation> = emptyList(),
    val accreditations: List<RegaliaCategoryAccreditationResponse> = emptyList(),
    val categories: List<RegaliaCategoryAccreditationResponse> = emptyList(),
    val scienceDegree: ScienceDegreeResponse? = null,
    val rank: RankResponse? = null,
    val favorite: Boolean = false,
    val slug: String? = null,
    val regalia: DoctorRegaliaResponse? = null,
    val stateRegalia: StateDoctorRegaliaResponse? = null,
    val consultationCount: Int? = null,
    val experienceInYears: Int? = null,
    val consultationDurationMinutes: Int? = null,
    val reviewCount: Int? = null,
    val reactions: List<Pair<FeedbackReaction, Int>> = listOf()
) : Parcelable {
    // Returning 0 reports that the parcel carries no special objects such as file descriptors.
    override fun describeContents() = 0

    // Nullable values are preceded by an int marker (0 = null, 1 = present);
    // lists are written as their size followed by each element.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // A Parcel keeps no field names, only a sequence of values, so each write here pairs with
        // the read at the same position in createFromParcel; a field added or moved on one side
        // only shifts every later read.
        writeString(id)
        writeString(specializationId)
        writeString(systemId)
        writeString(fullName)
        writeString(initials)
        writeString(lastName)
        writeString(firstName)
        writeString(middleName)
        writeString(avatarUrl)
        // The read side casts the result to Date?, so a null birthDate restored from the parcel
        // stays null.
        writeSerializable(birthDate)
        // A present Boolean takes two ints and a null one takes one, so sex = false writes 1 then
        // 0 while sex = null writes only 0; the reader must test the marker before reading the
        // value.
        if (sex == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (sex) 1 else 0)
        }
        writeString(about)
        // price is a non-null Long, so it is written bare, with no marker.
        writeLong(price)
        if (forChildren == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (forChildren) 1 else 0)
        }
        if (forAdults == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (forAdults) 1 else 0)
        }
        if (allowText == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (allowText) 1 else 0)
        }
        if (allowAudio == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (allowAudio) 1 else 0)
        }
        if (allowVideo == null) writeInt(0) else {
            writeInt(1)
            writeInt(if (allowVideo) 1 else 0)
        }
        writeSerializable(experience)
        // Same marker scheme, but the value follows as a long: closestSlot = 5000L writes the int
        // 1 and then the long 5000.
        if (closestSlot == null) writeInt(0) else {
            writeInt(1)
            writeLong(closestSlot)
        }
        writeString(snils)
        // Each element writes its own fields in sequence; on read, List(size) calls the matching
        // creator once per element, so an empty list writes just 0 and reads back as an empty
        // list.
        writeInt(clinicList.size)
        clinicList.forEach { it.writeToParcel(out, flags) }
        writeInt(specializationList.size)
        specializationList.forEach { it.writeToParcel(out, flags) }
        writeInt(educationList.size)
        educationList.forEach { it.writeToParcel(out, flags) }
        writeInt(jobs.size)
        jobs.forEach { it.writeToParcel(out, flags) }
        // Single nested objects use the marker too; 1 tells the reader to call the Specialization
        // creator next.
        if (slaveSpecialization == null) {
            writeInt(0)
        } else {
            writeInt(1)
            slaveSpecialization.writeToParcel(out, flags)
        }
        writeInt(schedule.size)
        schedule.forEach { it.writeToParcel(out, flags) }
        writeInt(universityEducations.size)
        universityEducations.forEach { it.writeToParcel(out, flags) }
        writeInt(additionalEducations.size)
        additionalEducations.forEach { it.writeToParcel(out, flags) }
        writeInt(accreditations.size)
        accreditations.forEach { it.writeToParcel(out, flags) }
        writeInt(categories.size)
        categories.forEach { it.writeToParcel(out, flags) }
        if (scienceDegree == null) {
            writeInt(0)
        } else {
            writeInt(1)
            scienceDegree.writeToParcel(out, flags)
        }
        if (rank == null) {
            writeInt(0)
        } else {
            writeInt(1)
            rank.writeToParcel(out, flags)
        }
        // favorite is non-null, so one int is enough, and the reader treats any non-zero value as
        // true.
        writeInt(if (favorite) 1 else 0)
        writeString(slug)
        // Inside with(out) the receiver is the Parcel, so this@Doctor points explicitly at the
        // Doctor property being checked.
        if (this@Doctor.regalia == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            regalia.writeToParcel(out, flags)
        }
        if (this@Doctor.stateRegalia == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            stateRegalia.writeToParcel(out, flags)
        }
        // Nullable counts follow the marker scheme; reviewCount = 12 writes 1 and then 12, and
        // null writes just 0.
        if (consultationCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(consultationCount)
        }
        if (experienceInYears == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(experienceInYears)
        }
        if (consultationDurationMinutes == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(consultationDurationMinutes)
        }
        if (reviewCount == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(reviewCount)
        }
        // Each Pair goes through writeSerializable as a single object, so both the
        // FeedbackReaction and the count inside it must be serializable.
        out.writeInt(reactions.size)
        reactions.forEach { out.writeSerializable(it) }

        // Ends the with block with Unit so the expression body of writeToParcel has the Unit type
        // the override declares.
        Unit
    }

    // Reads a Doctor back from a parcel written by writeToParcel.
    class DoctorCreator : Parcelable.Creator<Doctor> {
        /**
         * Covers the cast of the list of deserialized objects to List<Pair<FeedbackReaction,
         * Int>>, which cannot be checked at runtime.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(`in`: Parcel): Doctor {
            // Kotlin evaluates named arguments in the order they are written, so the order of
            // these arguments is the read order; fullName and initials use !!, which throws if the
            // parcel yields a null string at that position.
            return Doctor(
                id = `in`.readString(),
                specializationId = `in`.readString(),
                systemId = `in`.readString(),
                fullName = `in`.readString()!!,
                initials = `in`.readString()!!,
                lastName = `in`.readString(),
                firstName = `in`.readString(),
                middleName = `in`.readString(),
                avatarUrl = `in`.readString(),
                birthDate = `in`.readSerializable() as Date?,
                sex = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                about = `in`.readString(),
                price = `in`.readLong(),
                forChildren = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                forAdults = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                allowText = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                allowAudio = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                allowVideo = if (`in`.readInt() == 0) null else `in`.readInt() != 0,
                experience = `in`.readSerializable() as Date?,
                closestSlot = if (`in`.readInt() == 0) null else `in`.readLong(),
                snils = `in`.readString(),
                clinicList = List(`in`.readInt()) { Clinic.CREATOR.createFromParcel(`in`) },
                specializationList = List(`in`.readInt()) { parcelableCreator<Specialization>().createFromParcel(`in`) },
                educationList = List(`in`.readInt()) { Education.CREATOR.createFromParcel(`in`) },
                jobs = List(`in`.readInt()) { WorkPlace.CREATOR.createFromParcel(`in`) },
                slaveSpecialization = if (`in`.readInt() == 0) null else parcelableCreator<Specialization>().createFromParcel(
                    `in`
                ),
                schedule = List(`in`.readInt()) { DateSlot.CREATOR.createFromParcel(`in`) },
                universityEducations = List(`in`.readInt()) {
                    // parcelableCreator looks up the creator for the reified type; each call here
                    // reads one element per iteration of List.
                    parcelableCreator<UniversityEducationResponse>().createFromParcel(`in`)
                },
                additionalEducations = List(`in`.readInt()) {
                    // Additional education entries follow the university entries, matching the
                    // write order.
                    parcelableCreator<AdditionalEducation>().createFromParcel(`in`)
                },
                accreditations = List(`in`.readInt()) {
                    // accreditations and categories share one type and one creator, so only their
                    // position in the stream tells them apart.
                    parcelableCreator<RegaliaCategoryAccreditationResponse>().createFromParcel(`in`)
                },
                categories = List(`in`.readInt()) {
                    // Categories are read right after accreditations, just as they are written.
                    parcelableCreator<RegaliaCategoryAccreditationResponse>().createFromParcel(`in`)
                },
                scienceDegree = if (`in`.readInt() == 0) null else parcelableCreator<ScienceDegreeResponse>().createFromParcel(
                    `in`
                ),
                rank = if (`in`.readInt() == 0) null else parcelableCreator<RankResponse>().createFromParcel(`in`),
                favorite = `in`.readInt() != 0,
                slug = `in`.readString(),
                regalia = if (`in`.readInt() == 0) null else parcelableCreator<DoctorRegaliaResponse>().createFromParcel(
                    `in`
                ),
                stateRegalia = if (`in`.readInt() == 0) null else parcelableCreator<StateDoctorRegaliaResponse>().createFromParcel(
                    `in`
                ),
                consultationCount = if (`in`.readInt() == 0) null else `in`.readInt(),
                experienceInYears = if (`in`.readInt() == 0) null else `in`.readInt(),
                consultationDurationMinutes = if (`in`.readInt() == 0) null else `in`.readInt(),
                reviewCount = if (`in`.readInt() == 0) null else `in`.readInt(),
                reactions = List(`in`.readInt()) { `in`.readSerializable() } as List<Pair<FeedbackReaction, Int>>
            )
        }

        /**
         * Gives the framework an array of nulls of the requested size to fill when it unparcels
         * arrays of Doctor.
         */
        override fun newArray(size: Int): Array<Doctor?> {
            return arrayOfNulls(size)
        }
    }

    // The framework looks for a static CREATOR field on Parcelable classes when it unparcels them.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Doctor> = DoctorCreator()
    }

}
