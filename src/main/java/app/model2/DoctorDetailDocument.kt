/*
 * Holds one document entry (title, subtitle, date, file name), each optional, and moves it through
 * an Android Parcel. writeToParcel writes the four fields in a fixed order and DocumentCreator
 * reads them back in that same order, so both sides must change together. equals and hashCode
 * compare all four fields, so two entries with equal values count as the same.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

class DoctorDetailDocument(
    val title: String? = null,
    val subtitle: String? = null,
    val date: Date? = null,
    val fileName: String? = null
) : Parcelable {
    override fun toString(): String {
        return "DoctorDetailDocument(" +
                "title=$title, " +
                "subtitle=$subtitle, " +
                "date=$date, " +
                "fileName=$fileName)"
    }

    override fun describeContents(): Int = 0
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoctorDetailDocument) return false
        if (title != other.title) return false
        if (subtitle != other.subtitle) return false
        if (date != other.date) return false
        if (fileName != other.fileName) return false
        return true
    }

    override fun hashCode(): Int {
        // Combines the field hashes with the 31 multiplier, and a null field counts as 0, so an
        // entry with every field null hashes to 0.
        var result = title?.hashCode() ?: 0
        result = 31 * result + (subtitle?.hashCode() ?: 0)
        result = 31 * result + (date?.hashCode() ?: 0)
        result = 31 * result + (fileName?.hashCode() ?: 0)
        return result
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(title)
        writeString(subtitle)
        // The date goes through the serializable path. A null date is written as null and comes
        // back as null from readSerializable in createFromParcel.
        writeSerializable(date)
        writeString(fileName)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoctorDetailDocument> = DocumentCreator()
    }

    class DocumentCreator : Parcelable.Creator<DoctorDetailDocument> {
        /**
         * Reads the fields in exactly the order writeToParcel wrote them. Swapping two reads would
         * put one field's value into another.
         */
        override fun createFromParcel(input: Parcel) = DoctorDetailDocument(
            title = input.readString(),
            subtitle = input.readString(),
            date = input.readSerializable() as Date?,
            fileName = input.readString()
        )

        override fun newArray(size: Int): Array<DoctorDetailDocument?> {
            return arrayOfNulls(size)
        }
    }
}
