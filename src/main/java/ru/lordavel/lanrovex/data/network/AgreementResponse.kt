/*
 * Response item describing an agreement: ids, date, titles and a file link, all nullable with null
 * defaults. dateText has no @Json annotation, so its JSON key is its property name.
 */
package ru.lordavel.lanrovex.data.network

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class AgreementResponse(
    @Json(name = "id")
    val id: Long? = null,

    @Json(name = "patientId")
    val patientId: Long? = null,

    @Json(name = "agreementId")
    val agreementId: Long? = null,

    @Json(name = "date")
    val date: Date? = null,

    @Json(name = "title")
    val title: String? = null,

    @Json(name = "fullTitle")
    val fullTitle: String? = null,

    @Json(name = "fileLink")
    val fileLink: String? = null,

    val dateText: String? = null
)
