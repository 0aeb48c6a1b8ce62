/*
 * Describes a screen that lists documents under a title, and carries that title and list through a
 * Parcel. createFragment gives the screen a DoctorDetailFragment, which casts its key back to this
 * type to read the title and list. writeToParcel writes the title, then the count, then each
 * document with that document's own writer. DocumentsScreenKeyCreator reads the same sequence back
 * and uses DoctorDetailDocument.CREATOR for each entry.
 */
package app.model2

import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase

class DoctorDetailDocumentsScreenKey(
    val screenTitle: String,
    val documents: List<DoctorDetailDocument>
) : ActivityBase() {

    override fun createFragment(): Fragment = DoctorDetailFragment()

    override fun describeContents(): Int = 0

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DoctorDetailDocumentsScreenKey) return false
        if (screenTitle != other.screenTitle) return false
        if (documents != other.documents) return false
        return true
    }

    override fun hashCode(): Int {
        var result = screenTitle.hashCode()
        result = 31 * result + documents.hashCode()
        return result
    }

    override fun toString(): String {
        return "DoctorDetailDocumentsScreenKey(title=$screenTitle, documents=$documents)"
    }

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeString(screenTitle)

        // The count goes first so the reader knows how many documents follow. An empty list writes
        // 0 and reads back as an empty list.
        writeInt(documents.size)
        documents.forEach { it.writeToParcel(out, flags) }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<DoctorDetailDocumentsScreenKey> = DocumentsScreenKeyCreator()
    }

    class DocumentsScreenKeyCreator :
        Parcelable.Creator<DoctorDetailDocumentsScreenKey> {
        override fun createFromParcel(input: Parcel): DoctorDetailDocumentsScreenKey {
            // The title was written from a non-null String, so the reader asserts non-null, and a
            // null read here throws.
            val title = input.readString()!!

            val size = input.readInt()
            // Capacity is preset to the stored count. For example, a count of 3 runs the loop
            // three times, calling the document creator once per entry.
            val documents = ArrayList<DoctorDetailDocument>(size)
            var index = 0
            // Each step reads one document into the list and returns the next index
            while (index != size) {
                documents.add(DoctorDetailDocument.CREATOR.createFromParcel(input))
                index++
            }
            return DoctorDetailDocumentsScreenKey(screenTitle = title, documents = documents)
        }


        override fun newArray(size: Int): Array<DoctorDetailDocumentsScreenKey?> {
            return arrayOfNulls(size)
        }
    }
}
