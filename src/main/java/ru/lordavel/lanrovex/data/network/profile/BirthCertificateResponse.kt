/*
 * Maps a birth certificate: number and series as strings, issue and birth dates as Dates, and
 * isForeign null when not sent.
 */
package ru.lordavel.lanrovex.data.network.profile

import com.squareup.moshi.Json
import java.util.Date

data class BirthCertificateResponse(
    @Json(name = "number") val number: String? = null,
    @Json(name = "series") val series: String? = null,
    @Json(name = "isForeign") val isForeign: Boolean? = null,
    @Json(name = "issuedAt") val issuedAt: Date? = null,
    @Json(name = "issuedBy") val issuedBy: String? = null,
    @Json(name = "birthDate") val birthDate: Date? = null,
    @Json(name = "recordAct") val recordAct: String? = null,
)
