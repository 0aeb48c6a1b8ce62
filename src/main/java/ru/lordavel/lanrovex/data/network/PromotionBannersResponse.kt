/*
 * Holds the optional banners list from a promotions response, read from the JSON key "banners",
 * and writes it to and reads it back from an Android Parcel. writeToParcel writes a presence flag,
 * then the count, then each item, and createFromParcel reads them in that order, so the two must
 * change together.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PromotionBannersResponse(
    @Json(name = "banners")
    val banners: List<PromotionBannerItem>? = null
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A flag of 0 means null and 1 means present, so an empty list is written as 1 then 0 and
        // comes back as an empty list rather than null.
        if (banners == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(banners.size)
            banners.forEach { it.writeToParcel(dest, flags) }
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PromotionBannersResponse> = ParcelCreator()
    }

    class ParcelCreator : Parcelable.Creator<PromotionBannersResponse> {
        override fun createFromParcel(parcel: Parcel): PromotionBannersResponse {
            // Reads the flag, the size and the items in writeToParcel's order; any mismatch would
            // shift every later read from the parcel.
            val banners = if (parcel.readInt() == 0) {
                null
            } else {
                val size = parcel.readInt()
                val items = ArrayList<PromotionBannerItem>(size)
                repeat(size) {
                    items.add(PromotionBannerItem.CREATOR.createFromParcel(parcel))
                }
                items
            }
            return PromotionBannersResponse(banners)
        }

        override fun newArray(size: Int): Array<PromotionBannersResponse?> = arrayOfNulls(size)
    }
}
