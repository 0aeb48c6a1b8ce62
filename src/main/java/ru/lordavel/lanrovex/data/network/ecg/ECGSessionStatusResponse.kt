package ru.lordavel.lanrovex.data.network.ecg

import com.squareup.moshi.Json

/**
 * The patient's ECG (Holter) sessions: whether one is running, and its id.
 */
data class ECGSessionStatusResponse(
    @Json(name = "isActive") val isActive: Boolean? = null,
    @Json(name = "sessionId") val sessionId: String? = null,
)
