/*
 * Describes one indicator: id, answer options, name, type, measure unit, canonical name, required
 * type collection and required flag, all optional. writeToParcel and the nested creator must
 * follow one field order. Each nullable field that is not a string is preceded by an int flag, 0
 * for null and 1 for present. Enums travel by their name.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import indicator.IndicatorCanonicalName
import indicator.IndicatorType
import indicator.RequiredTypeCollection

@JsonClass(generateAdapter = true)
data class IndicatorResponse(
	@Json(name = "id") val id: Long? = null,
	@Json(name = "answer_options") val answerOptions: List<AnswerOptionResponse>? = null,
	@Json(name = "name") val name: String? = null,
	@Json(name = "type") val type: IndicatorType? = null,
	@Json(name = "measure_unit") val measureUnit: String? = null,
	@Json(name = "canonical_name") val canonicalName: IndicatorCanonicalName? = null,
	@Json(name = "required_type_collection") val requiredTypeCollection: RequiredTypeCollection? = null,
	@Json(name = "required") val required: Boolean? = null,
) : Parcelable {

	override fun describeContents(): Int {
		return 0
	}

	override fun writeToParcel(
		out: Parcel,
		flags: Int,
	) {
		if (id == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeLong(id)
		}
		if (answerOptions == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// The list size goes first so the reader knows how many AnswerOptionResponse entries
			// follow. Each entry is written by its own writeToParcel.
			out.writeInt(answerOptions.size)
			answerOptions.forEach { answerOption ->
				answerOption.writeToParcel(out, flags)
			}
		}
		out.writeString(name)
		if (type == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeString(type.name)
		}
		out.writeString(measureUnit)
		if (canonicalName == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeString(canonicalName.name)
		}
		if (requiredTypeCollection == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			out.writeString(requiredTypeCollection.name)
		}
		if (required == null) {
			out.writeInt(0)
		} else {
			out.writeInt(1)
			// The Boolean is stored as an int after the presence flag, 1 for true and 0 for false.
			out.writeInt(if (required) 1 else 0)
		}
	}

	private class IndicatorResponseCreator : Parcelable.Creator<IndicatorResponse> {
		override fun createFromParcel(parcel: Parcel): IndicatorResponse =
			IndicatorResponse(
				id = if (parcel.readInt() == 0) null else parcel.readLong(),
				answerOptions =
					if (parcel.readInt() == 0) {
						null
					} else {
						// Reads exactly size entries through AnswerOptionResponse.CREATOR, and
						// each entry consumes its two strings.
						val size = parcel.readInt()
						List(size) {
							AnswerOptionResponse.CREATOR.createFromParcel(parcel)
						}
					},
				name = parcel.readString(),
				type = if (parcel.readInt() == 0) null else IndicatorType.valueOf(parcel.readString()!!),
				measureUnit = parcel.readString(),
				canonicalName = if (parcel.readInt() == 0) null else IndicatorCanonicalName.valueOf(parcel.readString()!!),
				requiredTypeCollection = if (parcel.readInt() == 0) null else RequiredTypeCollection.valueOf(parcel.readString()!!),
				required = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
			)

		override fun newArray(size: Int): Array<IndicatorResponse?> = arrayOfNulls(size)
	}

	companion object {
		@JvmField val CREATOR: Parcelable.Creator<IndicatorResponse> = IndicatorResponseCreator()
	}
}
