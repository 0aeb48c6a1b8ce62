/*
 * Navigation key for the protocol screen: it carries an optional consultation id and clinic,
 * creates ProtocolFragment, and is stored in a Parcel. writeToParcel writes each nullable field as
 * an int flag, 0 for absent and 1 for present, followed by the value. CREATOR reads the fields
 * back in the same order, so the two methods must change together. equals and hashCode use both
 * fields, so keys holding the same data compare equal.
 */
package protocol

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import ru.lordavel.lanrovex.data.network.ClinicResponseNew

class ProtocolKey(
    val consultationId: Long?,
    val clinic: ClinicResponseNew?,
) : ActivityBase() {
    override fun createFragment(): Fragment {
        val fragment = ProtocolFragment()

        return fragment
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (consultationId == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // Example: id 42 writes 1 and then 42, while a null id writes only 0.
            parcel.writeLong(consultationId)
        }

        if (clinic == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // The clinic is written inline without a class name, so the reader must call
            // ClinicResponseNew.CREATOR directly.
            clinic.writeToParcel(parcel, flags)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ProtocolKey) return false

        if (consultationId != other.consultationId) return false

        if (clinic != other.clinic) return false

        return true
    }

    override fun hashCode(): Int {
        var result = consultationId?.hashCode() ?: 0
        result = 31 * result + (clinic?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "ProtocolKey(consultationId=$consultationId, clinic=$clinic)"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ProtocolKey> = object : Parcelable.Creator<ProtocolKey> {
            override fun createFromParcel(parcel: Parcel): ProtocolKey {
                return ProtocolKey(
                    consultationId = if (parcel.readInt() == 0) {
                        null
                    } else {
                        parcel.readLong()
                    },
                    clinic = if (parcel.readInt() == 0) {
                        null
                    } else {
                        ClinicResponseNew.CREATOR.createFromParcel(parcel)
                    },
                )
            }

            override fun newArray(size: Int): Array<ProtocolKey?> {
                return arrayOfNulls(size)
            }
        }
    }
}
