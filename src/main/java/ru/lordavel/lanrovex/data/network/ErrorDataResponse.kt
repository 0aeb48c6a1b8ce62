package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json

/**
 * The data of an error reply (login, SMS code, HttpErrorHandler): a message and what comes with it.
 */
data class ErrorDataResponse(
    @Json(name = "message") val message: String? = null,
    @Json(name = "code") val code: String? = null,
    @Json(name = "data") val data: String? = null,
)
