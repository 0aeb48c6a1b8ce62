/*
 * A navigation key that creates the LanleNor fragment and parcels its single Int field.
 */
package lanlenor

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class LanleNorInfoKey(val placeholder: Int = 0) : ActivityBase() {

  override fun createFragment(): Fragment {
    return LanleNorFragment()
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    // Writes the one Int that createFromParcel reads back, so the two must change together.
    out.writeInt(placeholder)
  }

  /**
   * Android looks up a Parcelable's creator by the name CREATOR, which is why the companion
   * carries that name.
   */
  companion object CREATOR : Parcelable.Creator<LanleNorInfoKey> {
    override fun createFromParcel(parcel: Parcel): LanleNorInfoKey {
      return LanleNorInfoKey(parcel.readInt())
    }

    override fun newArray(size: Int): Array<LanleNorInfoKey?> {
      return arrayOfNulls(size)
    }
  }

}
