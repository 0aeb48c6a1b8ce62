package ru.lordavel.lanrovex.data.network

import eg.p_2
import eg.u_2
import java.util.Date

/**
 * The JSON key is the capitalised "Date". The property is null when the key is absent.
 */
@u_2(generateAdapter = true)
data class QueueClientInfoResponse(
    @p_2(name = "Date")
    val date: Date? = null,
)
