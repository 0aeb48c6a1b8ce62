/*
 * Holds one answer option, a value and an upper value, both optional strings, read from JSON and
 * passed between Android components as a Parcelable.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AnswerOptionResponse(
	@Json(name = "value") val value: String? = null,
	@Json(name = "value_max") val valueMax: String? = null,
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	/**
	 * Writes value, then valueMax. createFromParcel reads them back in this same order, so the two
	 * methods must change together.
	 */
	override fun writeToParcel(out: Parcel, flags: Int) {
		out.writeString(value)
		out.writeString(valueMax)
	}

	private class AnswerOptionResponseCreator : Parcelable.Creator<AnswerOptionResponse> {

		override fun createFromParcel(parcel: Parcel) = AnswerOptionResponse(
			parcel.readString(),
			parcel.readString(),
		)

		override fun newArray(size: Int) = arrayOfNulls<AnswerOptionResponse?>(size)
	}

	companion object {

		@JvmField val CREATOR: Parcelable.Creator<AnswerOptionResponse> = AnswerOptionResponseCreator()
	}
}
