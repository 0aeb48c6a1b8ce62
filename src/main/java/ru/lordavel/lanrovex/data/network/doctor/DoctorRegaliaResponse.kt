package ru.lordavel.lanrovex.data.network.doctor

import com.squareup.moshi.Json

/** The doctor's category, academic degree and rank, shown as badges. */
data class DoctorRegaliaResponse(
    @Json(name = "category") val category: String? = null,
    @Json(name = "degree") val degree: String? = null,
    @Json(name = "rank") val rank: String? = null,
)
