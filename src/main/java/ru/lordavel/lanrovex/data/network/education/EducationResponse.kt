/*
 * Maps one education entry; all four parts are optional strings, graduation included, so no year
 * parsing happens here.
 */
package ru.lordavel.lanrovex.data.network.education

import com.squareup.moshi.Json

data class EducationResponse(
    @Json(name = "university") val university: String? = null,
    @Json(name = "department") val department: String? = null,
    @Json(name = "speciality") val speciality: String? = null,
    @Json(name = "graduation") val graduation: String? = null,
)
