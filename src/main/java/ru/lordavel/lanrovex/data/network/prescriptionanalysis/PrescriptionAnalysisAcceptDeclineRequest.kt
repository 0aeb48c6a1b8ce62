package ru.lordavel.lanrovex.data.network.prescriptionanalysis

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Запрос на принятие/отклонение анализа
 */
@JsonClass(generateAdapter = true)
data class PrescriptionAnalysisAcceptDeclineRequest(
    @Json(name = "referralId")
    val referralId: String? = null,
)
