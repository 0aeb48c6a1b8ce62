/*
 * Maps the detail card of one commercial clinic: its identity and address at the top level, then
 * nested lists of contacts, documents and licenses beside the clinic's specializations. Each list
 * is null when its key is absent, so a null list and an empty list are different cases.
 */
package ru.lordavel.lanrovex.data.network.clinic

import com.squareup.moshi.Json
import ru.lordavel.lanrovex.data.network.specialization.CommercialSpecializationResponse

/**
 * A commercial clinic's card: contacts, documents (server-relative urls) and licenses.
 */
data class CommercialClinicInfoResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "address") val address: String? = null,
    @Json(name = "typeTitle") val typeTitle: String? = null,
    @Json(name = "contacts") val contacts: List<Contact>? = null,
    @Json(name = "documents") val documents: List<Document>? = null,
    @Json(name = "licenses") val licenses: List<License>? = null,
    @Json(name = "specializations") val specializations: List<CommercialSpecializationResponse>? = null,
) {
    /**
     * One contact entry; phone and email can each be missing independently.
     */
    data class Contact(
        @Json(name = "phone") val phone: String? = null,
        @Json(name = "email") val email: String? = null,
    )

    /**
     * Title and text describe the document; url alone points at it.
     */
    data class Document(
        @Json(name = "title") val title: String? = null,
        @Json(name = "text") val text: String? = null,
        @Json(name = "url") val url: String? = null,
    )

    /**
     * License fields, dates included, stay raw strings; status and statusKey come as separate
     * keys.
     */
    data class License(
        @Json(name = "id") val id: String? = null,
        @Json(name = "licenseDate") val licenseDate: String? = null,
        @Json(name = "creatorName") val creatorName: String? = null,
        @Json(name = "request") val request: String? = null,
        @Json(name = "act") val act: String? = null,
        @Json(name = "status") val status: String? = null,
        @Json(name = "statusKey") val statusKey: String? = null,
    )
}
