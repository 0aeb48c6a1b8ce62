/*
 * A parcelable clinic with nested parcelable parts: documents, two kinds of licence, list items
 * and tabs, plus specializations. Each type writes its fields in writeToParcel, and its CREATOR
 * reads them back in the same order. The parcel holds no field names, so the two sides must stay
 * in step. Clinic's CREATOR reads the nested lists with the nested creators and with
 * Specialization's generated one.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

/**
 * A clinic as the doctor and clinic screens show it. Built from the state and the commercial
 * clinic responses; every field has a default, so a mapper fills only what its response holds.
 */
data class Clinic(
    val id: String? = null,
    val name: String? = null,
    val address: String? = null,
    val shortName: String? = null,
    val phone: String? = null,
    val email: String? = null,
    val website: String? = null,
    val typeTitle: String? = null,
    val documents: List<Document> = emptyList(),
    val clinicLicenses: List<ClinicLicense> = emptyList(),
    val licenses: List<License> = emptyList(),
    val specializations: List<Specialization> = emptyList(),
    val medHelpProfiles: List<Specialization> = emptyList(),
    val items: List<Item> = emptyList(),
    val tabs: List<Tab> = emptyList()
) : Parcelable {

    /**
     * describeContents returns 0 here and in every nested type because none of them write file
     * descriptors.
     */
    override fun describeContents() = 0

    // Lists go as a size followed by the elements; createFromParcel reads them in this order.
    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        // Strings may be null. Parcel.writeString records the null, and readString returns it.
        writeString(id)
        writeString(name)
        writeString(address)
        writeString(shortName)
        writeString(phone)
        writeString(email)
        writeString(website)
        writeString(typeTitle)
        // The lists here are non-null Kotlin types, but createTypedArrayList may still return null
        // on reading, so the reader applies orEmpty.
        writeTypedList(documents)
        writeTypedList(clinicLicenses)
        writeTypedList(licenses)
        // specializations and medHelpProfiles share the Specialization type, so the reader uses
        // one creator for both.
        writeTypedList(specializations)
        writeTypedList(medHelpProfiles)
        // items and tabs come last, and a reader must take the same seven lists in this order.
        writeTypedList(items)
        writeTypedList(tabs)
    }

    /** A document of the clinic (charter, contract offer...): its text or a link to it. */
    data class Document(
        val title: String? = null,
        val documentText: String? = null,
        val documentUrl: String? = null
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * Document writes three strings in declaration order, and its CREATOR passes them
         * positionally to the constructor.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(title)
            out.writeString(documentText)
            out.writeString(documentUrl)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Document> {
                override fun createFromParcel(source: Parcel) =
                    Document(source.readString(), source.readString(), source.readString())

                override fun newArray(size: Int) = arrayOfNulls<Document>(size)
            }
        }
    }

    /** A medical licence of a commercial clinic, as its register entry lists it. */
    data class ClinicLicense(
        val id: String? = null,
        val licenseDate: String? = null,
        val creatorName: String? = null,
        val request: String? = null,
        val act: String? = null,
        val status: String? = null,
        val statusKey: String? = null
    ) : Parcelable {
        override fun describeContents() = 0

        /**
         * ClinicLicense writes seven strings in constructor order, and createFromParcel matches
         * them position by position.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(licenseDate)
            out.writeString(creatorName)
            out.writeString(request)
            out.writeString(act)
            out.writeString(status)
            out.writeString(statusKey)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<ClinicLicense> {
                // Swapping two writes would silently swap fields such as request and act, because
                // the parcel carries only positions.
                override fun createFromParcel(source: Parcel) = ClinicLicense(
                    source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<ClinicLicense>(size)
            }
        }
    }

    /** A licence of a state clinic; [number] is what the licence card shows. */
    data class License(
        val id: String? = null,
        val receivedAt: String? = null,
        val serialNumber: String? = null,
        val expiresAt: String? = null,
        val photosJson: String? = null,
        val registrationNumber: String? = null,
        val nameOfIssuingAuthority: String? = null
    ) : Parcelable {
        /**
         * registrationNumber is preferred. With registrationNumber null and serialNumber "A-1",
         * number is "A-1".
         */
        val number: String? get() = registrationNumber ?: serialNumber

        override fun describeContents() = 0

        /**
         * number is not written, because it is recomputed from the two stored fields after
         * reading.
         */
        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(receivedAt)
            out.writeString(serialNumber)
            out.writeString(expiresAt)
            out.writeString(photosJson)
            out.writeString(registrationNumber)
            out.writeString(nameOfIssuingAuthority)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<License> {
                override fun createFromParcel(source: Parcel) = License(
                    source.readString(), source.readString(), source.readString(), source.readString(),
                    source.readString(), source.readString(), source.readString()
                )

                override fun newArray(size: Int) = arrayOfNulls<License>(size)
            }
        }
    }

    /** An entry of the clinic's list (a department or a service). */
    data class Item(val id: String? = null, val title: String? = null) : Parcelable {
        override fun describeContents() = 0

        override fun writeToParcel(out: Parcel, flags: Int) {
            out.writeString(id)
            out.writeString(title)
        }

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Item> {
                // Item's two strings are read in order: id, then title.
                override fun createFromParcel(source: Parcel) = Item(source.readString(), source.readString())
                override fun newArray(size: Int) = arrayOfNulls<Item>(size)
            }
        }
    }

    /** A tab of the clinic screen. */
    data class Tab(val title: String) : Parcelable {
        override fun describeContents() = 0

        /**
         * A Tab's title is non-null, so it is always written as a string.
         */
        override fun writeToParcel(out: Parcel, flags: Int) = out.writeString(title)

        companion object {
            @JvmField
            val CREATOR = object : Parcelable.Creator<Tab> {
                // orEmpty turns a null read into an empty title, which keeps Tab's title non-null.
                override fun createFromParcel(source: Parcel) = Tab(source.readString().orEmpty())
                override fun newArray(size: Int) = arrayOfNulls<Tab>(size)
            }
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<Clinic> {
            override fun createFromParcel(source: Parcel): Clinic {
                // The creator is obtained once per call and reused for both Specialization lists.
                val specializationCreator = parcelableCreator<Specialization>()
                // Named arguments make the order easy to check against writeToParcel. The values
                // still come off the parcel in the order listed here.
                return Clinic(
                    id = source.readString(),
                    name = source.readString(),
                    address = source.readString(),
                    shortName = source.readString(),
                    phone = source.readString(),
                    email = source.readString(),
                    website = source.readString(),
                    typeTitle = source.readString(),
                    documents = source.createTypedArrayList(Document.CREATOR).orEmpty(),
                    clinicLicenses = source.createTypedArrayList(ClinicLicense.CREATOR).orEmpty(),
                    licenses = source.createTypedArrayList(License.CREATOR).orEmpty(),
                    specializations = source.createTypedArrayList(specializationCreator).orEmpty(),
                    medHelpProfiles = source.createTypedArrayList(specializationCreator).orEmpty(),
                    items = source.createTypedArrayList(Item.CREATOR).orEmpty(),
                    tabs = source.createTypedArrayList(Tab.CREATOR).orEmpty()
                )
            }

            // newArray returns an array of nulls of the requested size, as the nested types'
            // creators do.
            override fun newArray(size: Int) = arrayOfNulls<Clinic>(size)
        }
    }
}
