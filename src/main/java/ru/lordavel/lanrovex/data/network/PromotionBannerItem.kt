/*
 * Carries one promotion banner from the server, parsed by a Moshi-generated adapter and passed
 * between Android components as a Parcelable. writeToParcel and the CREATOR below form a pair:
 * each field is written and then read back in one fixed order.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcel
import android.os.Parcelable
import app.model4.LabelColor
import app.text.BannerType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With codegen, category and clientType have no defaults, so JSON missing either fails to parse;
 * every other field falls back to null.
 */
@JsonClass(generateAdapter = true)
data class PromotionBannerItem(
    @Json(name = "type") val type: BannerType? = null,
    @Json(name = "category") val category: Int,
    @Json(name = "clientType") val clientType: Int,
    @Json(name = "title") val title: String? = null,
    @Json(name = "text") val text: String? = null,
    @Json(name = "entityId") val entityId: String? = null,
    @Json(name = "logo") val logo: String? = null,
    @Json(name = "image") val image: String? = null,
    @Json(name = "style") val style: LabelColor? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    /** Enums travel by name; createFromParcel reads in this same order. */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // A null type writes a null string, which readString returns as null, so the let in
        // createFromParcel is skipped and type stays null; style works the same way.
        dest.writeString(type?.name)
        dest.writeInt(category)
        dest.writeInt(clientType)
        dest.writeString(title)
        dest.writeString(text)
        dest.writeString(entityId)
        dest.writeString(logo)
        dest.writeString(image)
        dest.writeString(style?.name)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<PromotionBannerItem> {
            override fun createFromParcel(source: Parcel) = PromotionBannerItem(
                type = source.readString()?.let { BannerType.valueOf(it) },
                category = source.readInt(),
                clientType = source.readInt(),
                title = source.readString(),
                text = source.readString(),
                entityId = source.readString(),
                logo = source.readString(),
                image = source.readString(),
                style = source.readString()?.let { LabelColor.valueOf(it) },
            )

            override fun newArray(size: Int) = arrayOfNulls<PromotionBannerItem>(size)
        }
    }
}
