/*
 * Navigation key for the support chat screen: it is parcelled as its single placeholder string,
 * and when opened it builds a closable CallFragment for "support_chat".
 */
package support

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import call.CallFragment
import app.ui.base.ActivityBase as ScreenKey

// ── Key de navegação ───────────────────────────────────────────────────

data class SupportChatScreenKey(
    val placeholder: String = "",
) : ScreenKey(), Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SupportChatScreenKey> =
            object : Parcelable.Creator<SupportChatScreenKey> {
                // Reads the single string writeToParcel wrote, so both sides must keep the same
                // order; the !! throws if a null string was read.
                override fun createFromParcel(parcel: Parcel): SupportChatScreenKey =
                    SupportChatScreenKey(parcel.readString()!!)

                override fun newArray(size: Int): Array<SupportChatScreenKey?> =
                    arrayOfNulls(size)
            }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(placeholder)
    }

    /**
     * Each call makes a fresh builder and returns a newly built fragment.
     */
    override fun createFragment(): Fragment {
        val builder = CallFragment.Builder(CallFragment::class.java, "support_chat")
        builder.closeButtonEnabled = true
        builder.cancelOutsideMode = 1
        return builder.build()
    }
}
