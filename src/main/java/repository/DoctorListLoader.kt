/*
 * Fetches one clinic's doctors and maps each response item to a Doctor with the repository's
 * mapper.
 */
package repository

import app.model4.Doctor

class DoctorListLoader(
    private val repository: CommercialRepository,
    private val clinicId: String
) {
    suspend fun load(): List<Doctor> = repository.moshiApiService
        .fetchDoctors(clinicId, "1", null, null)
        .doctors.orEmpty().map(repository.doctorListItemMapper)
}
