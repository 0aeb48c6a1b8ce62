package ru.lordavel.lanrovex.data.network.doctor

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/** The doctor's category, academic degree and rank, shown as badges. */
@Parcelize
data class DoctorRegaliaResponse(
    @Json(name = "category") val category: String? = null,
    @Json(name = "degree") val degree: String? = null,
    @Json(name = "rank") val rank: String? = null,
) : Parcelable
