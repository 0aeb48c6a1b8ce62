package ru.lordavel.lanrovex.data.network

import app.model4.LabelColor
import app.text.BannerType
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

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
)
