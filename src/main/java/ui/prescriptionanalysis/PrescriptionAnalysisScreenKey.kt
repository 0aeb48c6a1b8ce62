/*
 * Identifies the prescription analysis screen on the navigation stack by a nullable id, registers
 * its controller as a service and builds its fragment. The id is its only state: it is the single
 * value written to and read back from a Parcel, and the only field compared by equals and
 * hashCode, so two keys with the same id count as the same screen.
 */
package ui.prescriptionanalysis

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import com.zhuinden.simplestack.ServiceBinder
import com.zhuinden.simplestackextensions.servicesktx.add
import screens.ScreenKey

internal class PrescriptionAnalysisScreenKey(
    val id: String?
) : ScreenKey(), Parcelable {

    override fun pushFragment(s: ServiceBinder) {
        // The controller is registered with its class name as the service tag.
        s.add(PrescriptionAnalysisController(), PrescriptionAnalysisController::class.java.name)
    }

    override fun createFragment(): Fragment { return PrescriptionAnalysisFragment() }

    // source: Parcelable//////////////////////////////////////////////////////////////////////////

    override fun describeContents(): Int { return 0 }

    /**
     * Writes only the id; createFromParcel must read fields back in this same order, and a null id
     * round-trips as null.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(id)
    }

    object Creator : Parcelable.Creator<PrescriptionAnalysisScreenKey> {

        override fun newArray(size: Int): Array<PrescriptionAnalysisScreenKey?> {
            return arrayOfNulls(size)
        }

        override fun createFromParcel(parcel: Parcel): PrescriptionAnalysisScreenKey {
            return PrescriptionAnalysisScreenKey(id = parcel.readString())
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PrescriptionAnalysisScreenKey> = Creator
    }

    // source: Object//////////////////////////////////////////////////////////////////////////////

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PrescriptionAnalysisScreenKey) return false
        if (id != other.id) return false
        return true
    }

    /**
     * A null id hashes to 0, which keeps hashCode consistent with equals.
     */
    override fun hashCode(): Int { return id?.hashCode() ?: 0 }

    override fun toString(): String { return "PrescriptionAnalysisScreenKey(id=$id)" }
}
