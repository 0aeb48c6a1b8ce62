/*
 * Holds the user part of a profile, read from JSON by Moshi and passed between Android components
 * as a Parcelable. A Parcel carries no field names, so writeToParcel and createFromParcel must
 * handle the fields in the same order and with the same encoding.
 */
package ru.lordavel.lanrovex.data.network.profile

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ProfileUserResponse(
    @Json(name = "id") val id: Long?,
    @Json(name = "userName") val userName: String?,
    @Json(name = "isDeleted") val isDeleted: Boolean?,
    @Json(name = "registrationDate") val registrationDate: Date?,
    @Json(name = "isShowSurveys") val isShowSurveys: Boolean?
) : Parcelable {

    /**
     * 0 means this object holds no file descriptors.
     */
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.run {
            // Each nullable Long or Boolean is written as an int flag followed by the value only
            // when present: id 5 gives 1 then 5L, while a null id gives just 0.
            id?.let {
                writeInt(1)
                writeLong(it)
            } ?: writeInt(0)
            writeString(userName)
            isDeleted?.let {
                writeInt(1)
                // Booleans travel as int 1 or 0 and are read back as true for any nonzero int.
                writeInt(if (it) 1 else 0)
            } ?: writeInt(0)
            // The Date goes through Java serialization, which also carries a null.
            writeSerializable(registrationDate)
            isShowSurveys?.let {
                writeInt(1)
                writeInt(if (it) 1 else 0)
            }
                ?: writeInt(0)
        }
    }

    class ProfileUserResponseCreator : Parcelable.Creator<ProfileUserResponse> {
        override fun createFromParcel(parcel: Parcel): ProfileUserResponse {
            // Перед каждым необязательным значением записан флаг наличия
            val id = if (parcel.readInt() == 0) null else parcel.readLong()
            val userName = parcel.readString()
            val isDeleted = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val registrationDate = parcel.readSerializable() as Date?
            val isShowSurveys = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            return ProfileUserResponse(
                id,
                userName,
                isDeleted,
                registrationDate,
                isShowSurveys
            )
        }

        override fun newArray(size: Int): Array<ProfileUserResponse?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfileUserResponse> = ProfileUserResponseCreator()
    }
}
