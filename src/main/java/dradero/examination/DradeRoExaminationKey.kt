/*
 * A navigation key that opens the examination screen as an ExaminationFragment and carries one
 * flag, whether the measurement is a test, through a Parcel.
 */
package dradero.examination

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class DradeRoExaminationKey(
  val testMeasurement: Boolean = false
) : ActivityBase() {

  override fun createFragment(): Fragment = ExaminationFragment()

  class Creator : Parcelable.Creator<DradeRoExaminationKey> {
    override fun createFromParcel(parcel: Parcel): DradeRoExaminationKey {
      // Any nonzero int reads as true, which matches the 1 or 0 that writeToParcel stores.
      return DradeRoExaminationKey(parcel.readInt() != 0)
    }

    override fun newArray(size: Int): Array<DradeRoExaminationKey?> {
      return arrayOfNulls(size)
    }
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeInt(if (testMeasurement) 1 else 0)
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<DradeRoExaminationKey> = Creator()
  }
}
