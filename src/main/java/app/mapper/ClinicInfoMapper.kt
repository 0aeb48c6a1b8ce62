package app.mapper

import androidx.datastore.preferences.protobuf.e_2
import app.model4.Clinic
import app.model4.Specialization
import jk.l_2
import network.EndpointManager
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicInfoResponse

class ClinicInfoMapper(
    private val endpointManager: EndpointManager
): l_2<CommercialClinicInfoResponse, Clinic> {
    override fun invoke(response: CommercialClinicInfoResponse): Clinic {
        // The endpoint is read once per mapping, so every document URL uses the same base.
        val endpoint = endpointManager.getEndpoint()
        // Only the first contact is used. Phone and email are null when there are no contacts.
        val contact = response.contacts?.firstOrNull()
        // Missing lists become empty lists, never null.
        return Clinic(
            id = response.id,
            name = response.name,
            address = response.address,
            phone = contact?.phone,
            email = contact?.email,
            typeTitle = response.typeTitle,
            documents =
            response.documents?.map {
                // A document path is combined with the endpoint's base URL through e_2.d. A null
                // path gives a null URL.
                val url = it.url?.let { path -> e_2.d(endpoint.baseUrl, path) }
                Clinic.Document(
                    title = it.title,
                    documentText = it.text,
                    documentUrl = url
                )
            } ?: emptyList(),
            clinicLicenses =
            response.licenses?.map {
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
