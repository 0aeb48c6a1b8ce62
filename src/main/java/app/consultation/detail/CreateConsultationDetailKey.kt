/*
 * Parcelable navigation key that holds a placeholder number, a doctor and a time, and creates a
 * new CreateConsultationDetailFragment when shown. Equality and hashing use all three values. The
 * key is written and read back through the companion CREATOR, always in one fixed field order.
 */
package app.consultation.detail

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import app.model4.Doctor

class CreateConsultationDetailKey(
    val placeholder: Int,
    val doctor: Doctor,
    val unixTime: Long
) :
    ActivityBase() {
    override fun createFragment(): Fragment = CreateConsultationDetailFragment()
    override fun describeContents() = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is CreateConsultationDetailKey) return false
        if (this.placeholder != other.placeholder) return false
        if (this.doctor != other.doctor) return false
        if (this.unixTime != other.unixTime) return false
        return true
    }

    /**
     * Standard 31-multiplier combination; for example, placeholder 1, doctor hash 2 and unixTime 3
     * give (31*1+2)*31+3 = 1026.
     */
    override fun hashCode() = ((((31 * this.placeholder.hashCode()) + this.doctor.hashCode()) * 31) + this.unixTime.hashCode())
    override fun toString()
        = "CreateConsultationDetailKey(placeholder=${this.placeholder}, doctor=${this.doctor}, unixTime=${this.unixTime})"

    /**
     * Field order here must match createFromParcel exactly: the int, then the doctor's own parcel
     * data, then the long. Any mismatch misreads every later field.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(this.placeholder)
        this.doctor.writeToParcel(out, flags)
        out.writeLong(this.unixTime)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CreateConsultationDetailKey> = Creator()
    }

    class Creator : Parcelable.Creator<CreateConsultationDetailKey> {
        override fun createFromParcel(parcel: Parcel) = CreateConsultationDetailKey(
            placeholder = parcel.readInt(),
            doctor = Doctor.CREATOR.createFromParcel(parcel),
            unixTime = parcel.readLong()
        )

        override fun newArray(size: Int) = arrayOfNulls<CreateConsultationDetailKey>(size)
    }
}
