/*
 * Holds the title, description and visibility flag for the error dialog on the phone entry screen,
 * and lets that data travel through an Android Parcel. Equality and hashing are written by hand
 * over all three fields. writeToParcel writes the fields in the same order that CREATOR reads them
 * back, so the two must change together.
 */
package app.auth

import android.os.Parcel
import android.os.Parcelable

/**
 * Содержит информацию, необходимую для отображения диалога об ошибке на экране ввода телефона
 */
class AuthCommercialError(
    val title: String,
    val description: String,
    val visible: Boolean,
) : Parcelable {

    /**
     * Starts at 1 or 0 for visible, then folds in title and then description with the multiplier
     * 31. For example, visible=true gives (31 + title.hashCode()) * 31 + description.hashCode(),
     * and Int overflow wraps silently.
     */
    override fun hashCode(): Int {
        var result = if (visible) 1 else 0
        result = result * 31 + title.hashCode()
        result = result * 31 + description.hashCode()
        return result
    }

    override fun toString(): String =
        "AuthCommercialError(visible=$visible, title=$title, description=$description)"

    override fun describeContents(): Int = 0

    /**
     * Compares the same three fields that hashCode uses, so equal objects always hash alike.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is AuthCommercialError) {
            return false
        }
        if (visible != other.visible) {
            return false
        }
        if (title != other.title) {
            return false
        }
        if (description != other.description) {
            return false
        }
        return true
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        // Visible is written as the Int 1 or 0. createFromParcel treats any nonzero value as true.
        out.writeInt(if (visible) 1 else 0)
        out.writeString(title)
        out.writeString(description)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<AuthCommercialError> {
            override fun createFromParcel(parcel: Parcel): AuthCommercialError {
                val visible = parcel.readInt() != 0
                // Both properties are non-null. If readString returns null here, the !! throws
                // NullPointerException instead of building an incomplete error.
                val title = parcel.readString()!!
                val description = parcel.readString()!!
                return AuthCommercialError(title, description, visible)
            }

            override fun newArray(size: Int): Array<AuthCommercialError?> = arrayOfNulls(size)
        }
    }
}
