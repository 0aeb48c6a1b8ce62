/*
 * Holds one referral entry decoded from JSON keys that start with "referral", and can also be
 * passed between Android components as a Parcelable. writeToParcel and CREATOR.createFromParcel
 * must handle fields in exactly the same order: two nullable longs, three strings, then the nested
 * doctor. Each nullable long and the doctor is preceded by an int flag, 0 for null and 1 for
 * present. The strings rely on Parcel's own null handling.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.lordavel.lanrovex.data.network.doctor.StateDoctorResponse

@JsonClass(generateAdapter = true)
data class DiseaseDoctorResponse(
    @Json(name = "referralId")
    val id: Long?,
    @Json(name = "referralSpecializationId")
    val specializationId: Long?,
    @Json(name = "referralSpecializationTitle")
    val specializationTitle: String?,
    @Json(name = "referralSpecializationImage")
    val specializationImage: String?,
    @Json(name = "referralClinicTitle")
    val clinicTitle: String?,
    @Json(name = "referralDoctor")
    val doctor: StateDoctorResponse?,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int,
    ) {
        // The flag lets the reader tell null from a real value, because writeLong cannot store
        // null.
        if (this.id == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.id)
        }
        if (this.specializationId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeLong(this.specializationId)
        }
        dest.writeString(this.specializationTitle)
        dest.writeString(this.specializationImage)
        dest.writeString(this.clinicTitle)
        if (this.doctor == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // The doctor writes its own fields after the flag. Reading depends on
            // StateDoctorResponse.CREATOR consuming exactly what that write produced.
            this.doctor.writeToParcel(dest, flags)
        }
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<DiseaseDoctorResponse> = 
            object : Parcelable.Creator<DiseaseDoctorResponse> {
                // Kotlin evaluates arguments left to right, so each readInt flag is consumed just
                // before the value it guards, mirroring writeToParcel. For example, a null id
                // writes only a 0, and the next readInt then belongs to specializationId.
                override fun createFromParcel(source: Parcel): DiseaseDoctorResponse {
                    return DiseaseDoctorResponse(
                        if (source.readInt() == 0) null else source.readLong(),
                        if (source.readInt() == 0) null else source.readLong(),
                        source.readString(),
                        source.readString(),
                        source.readString(),
                        if (source.readInt() == 0) null else StateDoctorResponse.CREATOR.createFromParcel(source)
                    )
                }

                // Returns an array of nulls of the requested size, as Parcelable array creation
                // expects.
                override fun newArray(size: Int): Array<DiseaseDoctorResponse?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
