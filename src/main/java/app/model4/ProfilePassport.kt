/*
 * Holds identity-document data: series, number, verification flag, issue date both as a Date and
 * as text, issuer and issue id. It is Parcelable so a Profile can write it inline into its own
 * parcel. writeToParcel and ProfilePassportCreator.createFromParcel must keep the same field
 * order.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

data class ProfilePassport(
    val series: String?,
    val number: String?,
    val isVerified: Boolean?,
    val issueDate: Date?,
    val issueDateText: String?,
    val issuedBy: String?,
    val issueId: String?
) : Parcelable {
    override fun toString(): String {
        return "ProfilePassport(series=" + this.series + ", number=" + this.number + ", isVerified=" + this.isVerified + ", issueDate=" + this.issueDate + ", issueDateText=" + this.issueDateText + ", issuedBy=" + this.issuedBy + ", issueId=" + this.issueId + ")"
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, i: Int) {
        parcel.writeString(this.series)
        parcel.writeString(this.number)
        // isVerified gets the null marker: null writes 0, and a value writes 1 then 1 or 0.
        if (this.isVerified == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.isVerified) 1 else 0)
        }
        parcel.writeSerializable(this.issueDate)
        parcel.writeString(this.issueDateText)
        parcel.writeString(this.issuedBy)
        parcel.writeString(this.issueId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProfilePassport> = ProfilePassportCreator()

        class ProfilePassportCreator : Parcelable.Creator<ProfilePassport> {
            override fun createFromParcel(parcel: Parcel): ProfilePassport {
                // Kotlin evaluates arguments left to right, so the reads run in write order. The
                // isVerified expression consumes one int for null or two otherwise.
                return ProfilePassport(parcel.readString() , parcel.readString() , if (parcel.readInt() == 0) null else parcel.readInt() != 0, parcel.readSerializable() as Date?, parcel.readString() , parcel.readString() , parcel.readString() )
            }

            override fun newArray(i: Int): Array<ProfilePassport?> {
                return arrayOfNulls(i)
            }
        }
    }
}
