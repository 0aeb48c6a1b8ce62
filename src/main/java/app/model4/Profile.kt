/*
 * Holds a person's profile (names, contact details, identifiers, parent details, documents and
 * fill-in status) and makes it Parcelable so it can travel inside Android Parcels. writeToParcel
 * flattens every property in a fixed order, and ProfileCreator.createFromParcel reads them back in
 * exactly that order. The two methods therefore form one format and must always be changed
 * together. Nullable values get an int marker first, 0 for null or 1 followed by the value;
 * booleans travel as ints. The nested passport, birth certificate and user are written inline by
 * their own writeToParcel and read back with their CREATOR.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable
import app.person.PersonField
import ru.lordavel.lanrovex.data.network.profile.ProfileUserResponse
import java.util.Date

/**
 * Defaults give an empty profile id -1, sex true, active false and isProfileFilledIn true. The
 * nullable Booleans keep three states (unknown, true, false), and the parcel format keeps that
 * difference instead of folding null into false.
 */
data class Profile(
    val id: Long = -1,
    val lastName: String? = null,
    val middleName: String? = null,
    val firstName: String? = null,
    val birthDate: Date? = null,
    val sex: Boolean = true,
    val email: String? = null,
    val avatarUrl: String? = null,
    val isSaved: Boolean? = null,
    val isMain: Boolean = false,
    val fileToken: String? = null,
    val systemToken: String? = null,
    val phoneNumber: String? = null,
    val phoneNumberConfirmed: Boolean? = null,
    val snils: String? = null,
    val isDeleted: Boolean? = null,
    val regionId: Long? = null,
    val esiaUserId: Long? = null,
    val userId: Long? = null,
    val parentId: Long? = null,
    val parentName: String? = null,
    val parentEmail: String? = null,
    val parentPhone: String? = null,
    val parentAvatarUrl: String? = null,
    val passport: ProfilePassport? = null,
    val birthCertificate: BirthCertificate? = null,
    val active: Boolean = false,
    val isProfileFilledIn: Boolean = true,
    val unfilledFields: List<PersonField>? = null,
    val isConnectedToTmk: Boolean? = null,
    val isConnectedToDismonitoring: Boolean? = null,
    val user: ProfileUserResponse? = null
) : Parcelable {
    /** The readers of the active profile name these two after the server fields. */
    val profileId: Long get() = id
    val main: Boolean get() = isMain

    /**
     * Returns 0 because nothing written here is a file descriptor or other special object.
     */
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Any field added, removed or reordered here must get the same change in
     * ProfileCreator.createFromParcel, or every later read lands on the wrong bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(lastName)
        dest.writeString(middleName)
        dest.writeString(firstName)
        // Date is sent as a Serializable, so a null birthDate goes through writeSerializable and
        // comes back as null from readSerializable.
        dest.writeSerializable(birthDate)
        // Non-null booleans go as a bare int, 1 for true and 0 for false, with no null marker.
        dest.writeInt(if (sex) 1 else 0)
        dest.writeString(email)
        dest.writeString(avatarUrl)
        // The nullable Boolean pattern: null writes one int 0, while false writes 1 then 0. The
        // reader uses the first int to decide whether a second one follows.
        val saved = this.isSaved
        if (saved == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1); dest.writeInt(if (saved) 1 else 0)
        }
        dest.writeInt(if (isMain) 1 else 0)
        dest.writeString(fileToken)
        dest.writeString(systemToken)
        dest.writeString(phoneNumber)
        val phoneNumberConfirmed = this.phoneNumberConfirmed
        if (phoneNumberConfirmed == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1); dest.writeInt(if (phoneNumberConfirmed) 1 else 0)
        }
        dest.writeString(snils)
        val deleted = this.isDeleted
        if (deleted == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1); dest.writeInt(if (deleted) 1 else 0)
        }
        // Nullable Longs use the same marker: regionId = 7 writes int 1 then long 7, and null
        // writes only int 0.
        val regionId = this.regionId
        if (regionId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1); dest.writeLong(regionId)
        }
        val esiaUserId = this.esiaUserId
        if (esiaUserId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1); dest.writeLong(esiaUserId)
        }
        val userId = this.userId
        if (userId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1); dest.writeLong(userId)
        }
        val parentId = this.parentId
        if (parentId == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1); dest.writeLong(parentId)
        }
        dest.writeString(parentName)
        dest.writeString(parentEmail)
        dest.writeString(parentPhone)
        dest.writeString(parentAvatarUrl)
        // The passport writes its own fields straight into this parcel after the marker, so its
        // layout has to match what ProfilePassport.CREATOR reads at this point.
        val passport = this.passport
        if (passport == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            passport.writeToParcel(dest, flags)
        }
        val birthCertificate = this.birthCertificate
        if (birthCertificate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            birthCertificate.writeToParcel(dest, flags)
        }
        dest.writeInt(if (active) 1 else 0)
        dest.writeInt(if (isProfileFilledIn) 1 else 0)
        // The list goes as marker, size, then each entry's name. A two-entry list writes 1, 2 and
        // two strings; an empty list writes 1, 0; null writes 0.
        val unfilledFields = this.unfilledFields
        if (unfilledFields == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(unfilledFields.size)
            for (field in unfilledFields) {
                // Entries are rebuilt on read with PersonField.valueOf. Renaming an entry while a
                // parcel still holds the old name makes that lookup fail.
                dest.writeString(field.name)
            }
        }
        val connectedToTmk = this.isConnectedToTmk
        if (connectedToTmk == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1); dest.writeInt(if (connectedToTmk) 1 else 0)
        }
        val connectedToDismonitoring = this.isConnectedToDismonitoring
        if (connectedToDismonitoring == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1); dest.writeInt(if (connectedToDismonitoring) 1 else 0)
        }
        val user = this.user
        if (user == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            user.writeToParcel(dest, flags)
        }
    }

    /**
     * Written out by hand and covers every constructor property in declaration order. The derived
     * profileId and main are left out, and nested objects print through their own toString.
     */
    override fun toString(): String {
        return "Profile(id=" + this.id + ", lastName=" + this.lastName + ", middleName=" + this.middleName + ", firstName=" + this.firstName + ", birthDate=" + this.birthDate + ", sex=" + this.sex + ", email=" + this.email + ", avatarUrl=" + this.avatarUrl + ", isSaved=" + this.isSaved + ", isMain=" + this.isMain + ", fileToken=" + this.fileToken + ", systemToken=" + this.systemToken + ", phoneNumber=" + this.phoneNumber + ", phoneNumberConfirmed=" + this.phoneNumberConfirmed + ", snils=" + this.snils + ", isDeleted=" + this.isDeleted + ", regionId=" + this.regionId + ", esiaUserId=" + this.esiaUserId + ", userId=" + this.userId + ", parentId=" + this.parentId + ", parentName=" + this.parentName + ", parentEmail=" + this.parentEmail + ", parentPhone=" + this.parentPhone + ", parentAvatarUrl=" + this.parentAvatarUrl + ", passport=" + this.passport + ", birthCertificate=" + this.birthCertificate + ", active=" + this.active + ", isProfileFilledIn=" + this.isProfileFilledIn + ", unfilledFields=" + this.unfilledFields + ", isConnectedToTmk=" + this.isConnectedToTmk + ", isConnectedToDismonitoring=" + this.isConnectedToDismonitoring + ", user=" + this.user + ")"
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Profile> = ProfileCreator()

        class ProfileCreator : Parcelable.Creator<Profile> {
            // The local variables hold each value as it is read, and the Profile is built only at
            // the end. Each read below consumes exactly what the matching write produced.
            override fun createFromParcel(parcel: Parcel): Profile {
                var boolValueOf: Boolean?
                var boolValueOf2: Boolean?
                var boolValueOf3: Boolean?
                var boolValueOf4: Boolean?
                var boolValueOf5: Boolean?
                var nextLong: Long?
                var nextLong2: Long?
                var nextLong3: Long?
                var nextLong4: Long?
                var profilePassport: ProfilePassport? = null
                var birthCertificate: BirthCertificate? = null
                val long = parcel.readLong()
                val string = parcel.readString()
                val string2 = parcel.readString()
                val string3 = parcel.readString()
                val serializable = parcel.readSerializable() as Date?
                val z = parcel.readInt() != 0
                val string4 = parcel.readString()
                val string5 = parcel.readString()
                // Marker 0 means isSaved was null. Otherwise the next int holds the value.
                if (parcel.readInt() == 0) {
                    boolValueOf = null
                } else {
                    boolValueOf = parcel.readInt() != 0
                }
                // isMain has no marker because it is non-null, which matches the bare int written
                // for it.
                val z2 = parcel.readInt() != 0
                val string6 = parcel.readString()
                val string7 = parcel.readString()
                val string8 = parcel.readString()
                if (parcel.readInt() == 0) {
                    boolValueOf2 = null
                } else {
                    boolValueOf2 = parcel.readInt() != 0
                }
                val string9 = parcel.readString()
                if (parcel.readInt() == 0) {
                    boolValueOf3 = null
                } else {
                    boolValueOf3 = parcel.readInt() != 0
                }
                if (parcel.readInt() == 0) {
                    nextLong = null
                } else {
                    nextLong = parcel.readLong()
                }
                if (parcel.readInt() == 0) {
                    nextLong2 = null
                } else {
                    nextLong2 = parcel.readLong()
                }
                if (parcel.readInt() == 0) {
                    nextLong3 = null
                } else {
                    nextLong3 = parcel.readLong()
                }
                if (parcel.readInt() == 0) {
                    nextLong4 = null
                } else {
                    nextLong4 = parcel.readLong()
                }
                val string10 = parcel.readString()
                val string11 = parcel.readString()
                val string12 = parcel.readString()
                val string13 = parcel.readString()
                // The passport reader consumes its own fields from the same position in this
                // parcel.
                if (parcel.readInt() == 0) {
                    profilePassport = null
                } else {
                    profilePassport = ProfilePassport.CREATOR.createFromParcel(parcel)
                }
                // Tests for non-zero rather than zero. When the marker is 0, birthCertificate
                // keeps the null it was declared with.
                if (parcel.readInt() != 0) {
                    birthCertificate = BirthCertificate.CREATOR.createFromParcel(parcel)
                }
                val z3 = parcel.readInt() != 0
                val z4 = parcel.readInt() != 0
                // The second readInt is the entry count and bounds the map. The !! throws if a
                // name string comes back null.
                val unfilledFields = if (parcel.readInt() == 0) null else {
                    (0 until parcel.readInt()).map { PersonField.valueOf(parcel.readString()!!) }
                }
                if (parcel.readInt() == 0) {
                    boolValueOf4 = null
                } else {
                    boolValueOf4 = parcel.readInt() != 0
                }
                if (parcel.readInt() == 0) {
                    boolValueOf5 = null
                } else {
                    boolValueOf5 = parcel.readInt() != 0
                }
                // The user object is the last item in the parcel, matching the end of
                // writeToParcel.
                val userResponse = if (parcel.readInt() == 0) null else ProfileUserResponse.CREATOR.createFromParcel(parcel)
                // Named arguments only route the locals to the constructor. The order of the reads
                // above is what decides which value each local gets.
                return Profile(
                    id = long,
                    lastName = string,
                    middleName = string2,
                    firstName = string3,
                    birthDate = serializable,
                    sex = z,
                    email = string4,
                    avatarUrl = string5,
                    isSaved = boolValueOf,
                    isMain = z2,
                    fileToken = string6,
                    systemToken = string7,
                    phoneNumber = string8,
                    phoneNumberConfirmed = boolValueOf2,
                    snils = string9,
                    isDeleted = boolValueOf3,
                    regionId = nextLong,
                    esiaUserId = nextLong2,
                    userId = nextLong3,
                    parentId = nextLong4,
                    parentName = string10,
                    parentEmail = string11,
                    parentPhone = string12,
                    parentAvatarUrl = string13,
                    passport = profilePassport,
                    birthCertificate = birthCertificate,
                    active = z3,
                    isProfileFilledIn = z4,
                    unfilledFields = unfilledFields,
                    isConnectedToTmk = boolValueOf4,
                    isConnectedToDismonitoring = boolValueOf5,
                    user = userResponse
                )
            }

            // Returns an all-null array of size i, for Parcel code that reads typed arrays of
            // Profile.
            override fun newArray(i: Int): Array<Profile?> {
                return arrayOfNulls(i)
            }
        }
    }
}
