/*
 * Carries a questionnaire's indicators, filling time, frequency type and name, read from JSON and
 * passed between Android components as a Parcelable. writeToParcel and QuestionnaireCreator must
 * handle the fields in the same order: indicators, fillingTime, frequencyType, then name. Each
 * nullable field except name is preceded by an int flag, 0 for null and 1 for present. The creator
 * reads that flag before deciding whether to read the value.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import frequency.FrequencyType

@JsonClass(generateAdapter = true)
data class Questionnaire(@Json(name = "indicators") val indicators: List<IndicatorResponse>? = null,
    @Json(name = "filling_time") val fillingTime: Int? = null, @Json(name = "frequency_type") val
    frequencyType: FrequencyType? = null, @Json(name = "name") val name: String? = null) : Parcelable {
  override fun describeContents(): Int = 0

  override fun writeToParcel(out: Parcel, flags: Int) {
    if(indicators == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The list size is written before the elements, so the creator reads back exactly that many;
      // each indicator writes itself inline.
      out.writeInt(indicators.size)
      for(indicator in indicators) {
        indicator.writeToParcel(out, flags)
      }
    }
    if(fillingTime == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      out.writeInt(fillingTime)
    }
    if(frequencyType == null) {
      out.writeInt(0)
    } else {
      out.writeInt(1)
      // The enum is stored by constant name and restored with valueOf, which throws if the name
      // matches no constant.
      out.writeString(frequencyType.name)
    }
    // writeString accepts null and readString returns it as null, so name needs no presence flag.
    out.writeString(name)
  }

  companion object {
    @JvmField
    public val CREATOR: Parcelable.Creator<Questionnaire> = QuestionnaireCreator()

    private class QuestionnaireCreator : Parcelable.Creator<Questionnaire> {
      public override fun createFromParcel(parcel: Parcel): Questionnaire {
        val tmpIndicators: List<IndicatorResponse>? = if(parcel.readInt() == 0) {
          null
        } else {
          val size = parcel.readInt()
          val list = ArrayList<IndicatorResponse>(size)
          var index = 0
          // The loop runs exactly size times, consuming one IndicatorResponse per iteration in the
          // order they were written.
          while(index != size) {
              list.add(IndicatorResponse.CREATOR.createFromParcel(parcel))
              index++
          }
          list
        }
        val tmpFillingTime: Int? = if(parcel.readInt() == 0) {
          null
        } else {
          parcel.readInt()
        }
        val tmpFrequencyType: FrequencyType? = if(parcel.readInt() == 0) {
          null
        } else {
          FrequencyType.valueOf(parcel.readString()!!)
        }
        val tmpName: String? = parcel.readString()
        return Questionnaire(tmpIndicators, tmpFillingTime, tmpFrequencyType, tmpName)
      }

      public override fun newArray(size: Int): Array<Questionnaire?> = arrayOfNulls(size)
    }
  }
}
