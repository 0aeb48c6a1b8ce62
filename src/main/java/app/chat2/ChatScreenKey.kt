/*
 * Identifies a consultation chat screen by its consultation id and builds a ConsultationFragment
 * for it. When parceled, only that id is written, and the creator reads it back.
 */
package app.chat2

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

data class ChatScreenKey(val consultationId: Long) : ActivityBase(), Parcelable {
    override fun createFragment(): Fragment {
        return ConsultationFragment()
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The single long is the whole parcel, so any added field must be written here and read in the
     * same order in createFromParcel.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeLong(consultationId)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatScreenKey> = ChatScreenKeyCreator()
    }

    class ChatScreenKeyCreator : Parcelable.Creator<ChatScreenKey> {
        override fun createFromParcel(parcel: Parcel): ChatScreenKey {
            return ChatScreenKey(parcel.readLong())
        }

        override fun newArray(size: Int): Array<ChatScreenKey?> {
            return arrayOfNulls(size)
        }

    }
}
