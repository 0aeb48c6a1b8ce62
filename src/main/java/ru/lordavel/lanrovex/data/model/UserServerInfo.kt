/*
 * Carries a user's server-side profile, with every field nullable, and can travel both as JSON
 * (through Moshi) and between Android components as a Parcelable. Both nullable Booleans go into
 * the parcel as a presence int followed by their value, so writeToParcel and
 * UserServerInfoCreator.createFromParcel must keep the same field order.
 */
package ru.lordavel.lanrovex.data.model

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import app.parcel.ParcelBooleanWriter
import java.util.Date

@JsonClass(generateAdapter = true)
data class UserServerInfo(
    @Json(name = "isDeleted")
    val isDeleted: Boolean?,

    @Json(name = "isShowSurveys")
    val isShowSurveys: Boolean?,

    @Json(name = "registrationDate")
    val registrationDate: Date?,

    @Json(name = "userName")
    val userName: String?
): Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) = out.run {
        if (isDeleted == null) {
            writeInt(0)
        } else {
            ParcelBooleanWriter.write(out, 1, isDeleted)
        }
        // A null isShowSurveys writes a single 0. False writes 1 then 0, which createFromParcel
        // reads back as present and false.
        isShowSurveys?.let {
            writeInt(1)
            out.writeInt(if (it) 1 else 0)
        } ?: writeInt(0)

        // The Date goes in as a Serializable and the name as a nullable String, in the same order
        // that createFromParcel reads them.
        writeSerializable(registrationDate)
        writeString(userName)
    }

    companion object {
        @JvmField val CREATOR: Parcelable.Creator<UserServerInfo> = UserServerInfoCreator()
    }

    class UserServerInfoCreator : Parcelable.Creator<UserServerInfo> {
        /**
         * Reads in the order writeToParcel wrote: a presence int for each Boolean, then the value
         * int only if that flag is nonzero, then the Date and the name.
         */
        override fun createFromParcel(input: Parcel): UserServerInfo =
            UserServerInfo(
                isDeleted = if (input.readInt() != 0) input.readInt() != 0 else null,
                isShowSurveys = if (input.readInt() != 0) input.readInt() != 0 else null,
                registrationDate = input.readSerializable() as Date?,
                userName = input.readString()
            )

        override fun newArray(size: Int): Array<UserServerInfo?> = arrayOfNulls(size)
    }
}
