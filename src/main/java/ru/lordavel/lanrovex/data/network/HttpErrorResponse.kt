package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json

/**
 * The error body of a failed request: a message to show, or else error data.
 */
data class HttpErrorResponse(
    @Json(name = "message") val message: String? = null,
    @Json(name = "data") val errorData: ErrorDataResponse? = null,
)
