/*
 * Turns a clinic info response into a Clinic model: phone and email come from the first contact
 * only, document paths get the current endpoint's base URL as a prefix, and each missing list
 * becomes an empty one.
 */
package app.mapper

import app.model4.Clinic
import app.model4.Specialization
import endpoint.EndpointManager
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicInfoResponse

class ClinicInfoMapper(
    private val endpointManager: EndpointManager
): (CommercialClinicInfoResponse) -> Clinic {
    override operator fun invoke(response: CommercialClinicInfoResponse): Clinic {
        // Read once per call, so all documents in one mapping share a base URL; the join is plain
        // concatenation with no slash added, so base "/v1/" and path "doc.pdf" give "/v1/doc.pdf".
        val endpoint = endpointManager.getEndpoint()
        // A null or empty contacts list leaves both phone and email null.
        val contact = response.contacts?.firstOrNull()
        return Clinic(
            id = response.id,
            name = response.name,
            address = response.address,
            phone = contact?.phone,
            email = contact?.email,
            typeTitle = response.typeTitle,
            documents =
            response.documents?.map {
                // A document path is appended to the endpoint's base URL. A null
                // path gives a null URL.
                val url = it.url?.let { path -> endpoint.baseUrl + path }
                Clinic.Document(
                    title = it.title,
                    documentText = it.text,
                    documentUrl = url
                )
            } ?: emptyList(),
            clinicLicenses =
            response.licenses?.map {
                // License fields are copied one to one, with no defaults.
                Clinic.ClinicLicense(
                    id = it.id,
                    licenseDate = it.licenseDate,
                    creatorName = it.creatorName,
                    request = it.request,
                    act = it.act,
                    status = it.status,
                    statusKey = it.statusKey
                )
            } ?: emptyList(),
            specializations =
            response.specializations?.map { Specialization(id = it.id, name = it.name) } ?: emptyList()
        )
    }
}
