package ru.lordavel.lanrovex.data.network

import eg.p_2
import eg.u_2

/**
 * The JSON key is the capitalised "Body". body is null when the key is missing or holds null.
 */
@u_2(generateAdapter = true)
data class QueueConsultationResponse(
    @p_2(name = "Body")
    val body: String? = null,
)
