/*
 * Navigation key that identifies a chat history screen by its consultation, creates a
 * ChatHistoryFragment for it, and can be written to and restored from a Parcel.
 */
package app.factory2

import android.os.Parcel
import android.os.Parcelable
import app.consultation.Consultation
import app.ui.base.ActivityBase

class ChatHistoryKey(
    val consultation: Consultation
) : ActivityBase(
), Parcelable {

    override fun createFragment() = ChatHistoryFragment()

    override fun describeContents() = 0

    /**
     * Equality and hashCode depend only on consultation, so two keys for the same consultation
     * count as the same key.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o !is ChatHistoryKey) return false
        if (consultation != o.consultation) return false
        return true
    }

    override fun hashCode(): Int {
        return consultation.hashCode()
    }

    override fun toString(): String {
        return "ChatHistoryKey(consultation=$consultation)"
    }

    /**
     * Writes only the consultation; createFromParcel reads it back through Consultation.CREATOR,
     * so both must keep the same format.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        consultation.writeToParcel(out, flags)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ChatHistoryKey> = object : Parcelable.Creator<ChatHistoryKey> {

            override fun createFromParcel(source: Parcel): ChatHistoryKey {
                return ChatHistoryKey(Consultation.CREATOR.createFromParcel(source))
            }

            override fun newArray(size: Int): Array<ChatHistoryKey?> = arrayOfNulls(size)
        }
    }
}
