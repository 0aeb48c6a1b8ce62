/*
 * Maps a prescription JSON object to Kotlin fields, renaming "medicines", "validUntil" and
 * "createdAt" to medicineList, expireDate and createDate. Only status lacks a default and must be
 * present; absent lists become empty lists, and other absent fields become null.
 */
package ru.lordavel.lanrovex.data.network.prescription

import app.offer.OfferStatus
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import ru.lordavel.lanrovex.data.network.Mkb10Response
import java.util.Date

@JsonClass(generateAdapter = true)
data class PrescriptionDataResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "status") val status: OfferStatus,
    @Json(name = "recommendation") val recommendation: String? = null,
    @Json(name = "medicines") val medicineList: List<PrescriptionMedicineResponse>? =
            emptyList(),
    @Json(name = "mkbs") val mkbs: List<Mkb10Response>? = emptyList(),
    @Json(name = "doctor") val doctor: PrescriptionDoctorResponse? = null,
    @Json(name = "validUntil") val expireDate: Date? = null,
    @Json(name = "createdAt") val createDate: Date? = null
)
