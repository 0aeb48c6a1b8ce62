/*
 * Holds a doctor's id, first, last and middle names and avatar URL, all optional, read from JSON
 * and passed as a Parcelable. fullName is derived from the names at construction.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MonitoringDetailsDoctor(
	@Json(name = "id") val id: Long? = null,
	@Json(name = "firstName") val firstName: String? = null,
	@Json(name = "lastName") val lastName: String? = null,
	@Json(name = "middleName") val middleName: String? = null,
	@Json(name = "avatarUrl") val avatarUrl: String? = null,
) : Parcelable {

	/**
	 * Joins lastName and firstName, upper-cased, with no separator and skipping nulls. For
	 * example, lastName "ab" and firstName "cd" give "ABCD", and a null lastName gives "CD".
	 * middleName takes no part. The value is not parceled; the constructor rebuilds it in
	 * createFromParcel.
	 */
	val fullName: String = listOfNotNull(lastName, firstName).joinToString(separator = "") { value ->
		value.uppercase()
	}

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(out: Parcel, flags: Int) {
		if (id == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(id)
		}
		out.writeString(firstName)
		out.writeString(lastName)
		out.writeString(middleName)
		out.writeString(avatarUrl)
	}

	private class MonitoringDetailsDoctorCreator : Parcelable.Creator<MonitoringDetailsDoctor> {
		override fun createFromParcel(parcel: Parcel) = MonitoringDetailsDoctor(
			if (parcel.readInt() == 0) null else parcel.readLong(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
			parcel.readString(),
		)

		override fun newArray(size: Int) = arrayOfNulls<MonitoringDetailsDoctor?>(size)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<MonitoringDetailsDoctor> = MonitoringDetailsDoctorCreator()
	}
}
