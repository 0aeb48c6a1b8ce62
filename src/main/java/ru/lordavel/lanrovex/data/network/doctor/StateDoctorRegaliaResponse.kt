/*
 * Holds three nullable regalia strings, null by default; the JSON key rank fills category and the
 * key category fills rank, as the annotations state.
 */
package ru.lordavel.lanrovex.data.network.doctor

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize

@Parcelize
@JsonClass(generateAdapter = true)
data class StateDoctorRegaliaResponse(
    @Json(name = "scienceDegree") val scienceDegree: String? = null,
    @Json(name = "rank") val category: String? = null,
    @Json(name = "category") val rank: String? = null,
) : Parcelable
