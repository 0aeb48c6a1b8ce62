/*
 * Holds one workplace record from a network response: qualification, work dates, experience, post,
 * clinic and specialization, all optional with null defaults. It implements Parcelable so it can
 * travel through Android Parcels. writeToParcel and WorkPlaceResponseCreator.createFromParcel must
 * visit the fields in the same order. The nullable Int and the clinic are preceded by a 0/1
 * presence flag, while strings and dates rely on Parcel's own null handling.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcel
import android.os.Parcelable

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

import java.util.Date

import ru.lordavel.lanrovex.data.network.clinic.StateClinicResponse

@JsonClass(generateAdapter = true)
data class WorkPlaceResponse(
    @Json(name = "qualificationCategoryName")
    val qualificationCategoryName: String? = null,
    @Json(name = "qualificationCategory")
    val qualificationCategory: String? = null,
    @Json(name = "workBeginDate")
    val workBeginDate: Date? = null,
    @Json(name = "workEndDate")
    val workEndDate: Date? = null,
    @Json(name = "experience")
    val experience: Int? = null,
    @Json(name = "postName")
    val postName: String? = null,
    @Json(name = "clinic")
    val clinic: StateClinicResponse? = null,
    @Json(name = "specializationName")
    val specializationName: String? = null
) : Parcelable {
  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.writeString(this.qualificationCategoryName)
    out.writeString(this.qualificationCategory)
    // Dates are stored as Serializable objects and come back through readSerializable with a cast
    // to Date?.
    out.writeSerializable(this.workBeginDate)
    out.writeSerializable(this.workEndDate)
    // Example: experience = 5 writes 1 then 5, while null writes only 0, so the reader consumes
    // one int and moves on.
    if (this.experience == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(this.experience)
    }
    out.writeString(this.postName)
    if (this.clinic == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The clinic's fields are written inline without a class name, so reading must call
      // StateClinicResponse.CREATOR directly rather than readParcelable.
      this.clinic.writeToParcel(out, flags)
    }
    out.writeString(this.specializationName)
  }

  class WorkPlaceResponseCreator : Parcelable.Creator<WorkPlaceResponse> {
    /**
     * Reads in exactly the write order; reordering either side alone shifts every later field onto
     * the wrong property.
     */
    override fun createFromParcel(parcel: Parcel): WorkPlaceResponse {
      return WorkPlaceResponse(
        qualificationCategoryName = parcel.readString(),
        qualificationCategory = parcel.readString(),
        workBeginDate = parcel.readSerializable() as Date?,
        workEndDate = parcel.readSerializable() as Date?,
        experience = if (parcel.readInt() == 0) {
          null
        } else {
          parcel.readInt()
        },
        postName = parcel.readString(),
        clinic = if (parcel.readInt() == 0) {
          null
        } else {
          StateClinicResponse.CREATOR.createFromParcel(parcel)
        },
        specializationName = parcel.readString()
      )
    }

    override fun newArray(size: Int): Array<WorkPlaceResponse?> {
      return arrayOfNulls(size)
    }
  }

  companion object {
    @JvmField
		val CREATOR: Parcelable.Creator<WorkPlaceResponse> = WorkPlaceResponseCreator()
  }
}
