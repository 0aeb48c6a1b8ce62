package ru.lordavel.lanrovex.data.network.prescription

import com.squareup.moshi.Json

/** A medicine of a prescription and how to take it. */
data class PrescriptionMedicineResponse(
    @Json(name = "name") val name: String? = null,
    @Json(name = "instruction") val instruction: String? = null,
)
