/*
 * Every member suspends. Go by the return types, not the names: fetchRegions yields Specialization
 * lists and fetchClinicsByRegion yields Doctor lists. fetchClinics returns clinic responses, and
 * clearCache returns nothing.
 */
package repository

import app.model4.Doctor
import app.model4.Specialization
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse

/**
 * Where the doctor search takes clinics, duty queues and doctors from: the commercial API
 * (CommercialRepository) or the state one (StateRepositoryImpl).
 */
interface ClinicSource {
    suspend fun fetchClinics(): List<CommercialClinicResponse>

    suspend fun clearCache()

    /** The duty queues, as specializations. */
    suspend fun fetchRegions(): List<Specialization>

    /** The doctors of a clinic (lpu) or region. */
    suspend fun fetchClinicsByRegion(regionId: String): List<Doctor>
}
