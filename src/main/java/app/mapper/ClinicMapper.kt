/*
 * Converts a clinic network response into the Clinic model, copying scalar fields one to one and
 * mapping the nested license and specialization lists.
 */
package app.mapper

import app.model4.Clinic
import app.model4.Specialization
import ru.lordavel.lanrovex.data.network.clinic.StateClinicResponse

object ClinicMapper {
    operator fun invoke(response: StateClinicResponse): Clinic {
        // A missing license list becomes an empty list, so licenses is never null from this
        // mapper; each license keeps its photos as the raw JSON string.
        val licenses = response.licenses?.map { licenseResponse ->
            Clinic.License(
                id = licenseResponse.id,
                receivedAt = licenseResponse.receivedAt,
                serialNumber = licenseResponse.serialNumber,
                expiresAt = licenseResponse.expiresAt,
                photosJson = licenseResponse.photosJson,
                registrationNumber = licenseResponse.registrationNumber,
                nameOfIssuingAuthority = licenseResponse.nameOfIssuingAuthority
            )
        } ?: emptyList()
        // The same null-to-empty rule applies to specializations, and only id and name are kept.
        val specializations = response.specializations?.map { specializationResponse ->
            Specialization(
                id = specializationResponse.id,
                name = specializationResponse.name
            )
        } ?: emptyList()
        return Clinic(
            id = response.id,
            name = response.name,
            shortName = response.shortName,
            phone = response.phone,
            email = response.email,
            licenses = licenses,
            specializations = specializations
        )
    }
}
