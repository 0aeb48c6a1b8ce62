package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json

data class AdditionalEducation(
    @Json(name = "name") val name: String? = null,
    @Json(name = "organization") val organization: String? = null,
    @Json(name = "year") val year: Int? = null,
)
