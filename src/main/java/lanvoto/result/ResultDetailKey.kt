/*
 * A key that names ResultFragment as its screen and carries the result list through a Parcel.
 * writeToParcel and CREATOR must read and write the same fields in the same order.
 */
package lanvoto.result

import android.os.Parcel
import android.os.Parcelable
import app.ui.base.ActivityBase
import app.model4.LanvotoData
import kotlinx.parcelize.parcelableCreator

data class ResultDetailKey(
    val results: List<LanvotoData>
) : ActivityBase() {

    override fun createFragment() = ResultFragment()

    // Parcelable

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The count goes first so createFromParcel knows how many items to read. An empty list
        // writes only 0.
        out.writeInt(results.size)
        results.forEach { it.writeToParcel(out, flags) }
    }

    override fun describeContents() = 0

    override fun toString() = "ClosedAlvoMexDetailKey(results=$results)"

    companion object CREATOR : Parcelable.Creator<ResultDetailKey> {

        override fun createFromParcel(parcel: Parcel): ResultDetailKey {
            val size = parcel.readInt()
            val results = ArrayList<LanvotoData>(size)
            repeat(size) {
                // Each item is read back with the LanvotoData creator, which mirrors the per-item
                // writeToParcel calls.
                results += parcelableCreator<LanvotoData>().createFromParcel(parcel)
            }
            return ResultDetailKey(results)
        }

        override fun newArray(size: Int): Array<ResultDetailKey?> = arrayOfNulls(size)
    }
}
