/*
 * Navigation key that opens AppointmentDateFragment and is stored in a Parcel as an int followed
 * by the doctor. writeToParcel and the nested creator must keep the same order: placeholder first,
 * then the Doctor written by its own writeToParcel and read back by Doctor.CREATOR.
 */
package app.di3

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.model4.Doctor
import app.navigation.fragments.FlutterScreenKey as FragmentKey
import app.ui.base.ActivityBase

data class AppointmentDateFlutterKey(
    private val placeholder: Int,
    val doctor: Doctor,
) : ActivityBase(), FragmentKey, Parcelable {

    override fun createFragment(): Fragment {
        return AppointmentDateFragment()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(placeholder)
        doctor.writeToParcel(out, flags)
    }

    class AppointmentDateFlutterKeyCreator : Parcelable.Creator<AppointmentDateFlutterKey> {
        override fun createFromParcel(parcel: Parcel): AppointmentDateFlutterKey {
            return AppointmentDateFlutterKey(
                parcel.readInt(),
                Doctor.CREATOR.createFromParcel(parcel),
            )
        }

        override fun newArray(size: Int): Array<AppointmentDateFlutterKey?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR = AppointmentDateFlutterKeyCreator()
    }
}
