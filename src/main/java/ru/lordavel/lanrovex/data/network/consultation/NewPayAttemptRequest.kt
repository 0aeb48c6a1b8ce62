/*
 * Body asking for a new payment attempt on one consultation.
 */
package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.Json

data class NewPayAttemptRequest(@Json(name = "consultationId") val consultationId: String)
