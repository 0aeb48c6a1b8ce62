/*
 * Body naming the commercial consultation to cancel; its id may be null.
 */
package ru.lordavel.lanrovex.data.network.consultation

import com.squareup.moshi.Json

data class CancelCommercialConsultationRequest(@Json(name = "consultationId") val consultationId: Long?)
