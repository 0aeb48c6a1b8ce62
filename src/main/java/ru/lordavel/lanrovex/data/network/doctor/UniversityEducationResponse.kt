package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json

data class UniversityEducationResponse(
    @Json(name = "university") val university: String? = null,
    @Json(name = "speciality") val speciality: String? = null,
    @Json(name = "graduationYear") val graduationYear: Int? = null,
)
