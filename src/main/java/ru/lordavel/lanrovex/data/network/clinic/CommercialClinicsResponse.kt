/*
 * Wraps the clinic list under the clinics key; null when absent.
 */
package ru.lordavel.lanrovex.data.network.clinic

import com.squareup.moshi.Json

data class CommercialClinicsResponse(
    @Json(name = "clinics") val clinics: List<CommercialClinicResponse>? = null,
)
