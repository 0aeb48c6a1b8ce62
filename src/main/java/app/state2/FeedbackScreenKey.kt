/*
 * Identifies the feedback screen by consultation id and creates its FeedbackFragment. It goes
 * through a Parcel by writing and reading only that id.
 */
package app.state2

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

class FeedbackScreenKey(
  val consultationId: Long
) : ActivityBase() {

  override fun createFragment(): Fragment = FeedbackFragment()

  override fun describeContents(): Int = 0

  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeLong(consultationId)
  }

  /**
   * Equality and hash use only consultationId, so two keys for the same consultation count as the
   * same screen.
   */
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is FeedbackScreenKey) return false
    if (consultationId != other.consultationId) return false
    return true
  }

  override fun hashCode(): Int {
    return consultationId.hashCode()
  }

  override fun toString(): String {
    return "FeedbackScreenKey(consultationId=$consultationId)"
  }

  companion object CREATOR : Parcelable.Creator<FeedbackScreenKey> {
    /**
     * Reads back the single long in the same order that writeToParcel wrote it.
     */
    override fun createFromParcel(parcel: Parcel) = FeedbackScreenKey(parcel.readLong())
    override fun newArray(size: Int) = arrayOfNulls<FeedbackScreenKey>(size)
  }
}
