/*
 * Supplies ClinicSource data from the state API. Regions come from duty queues keyed by the
 * profile's region id. Clinics for a region come from a GetDoctorListContinuation that is given
 * this repository. fetchRegions and fetchClinicsByRegion switch to the IO dispatcher; fetchClinics
 * and clearCache make no request.
 */
package repository

import com.squareup.moshi.Moshi
import app.di.factory.LocalResponseStore
import app.profile.repository.ProfileRepository
import app.mapper.ClinicMapper
import app.mapper.DoctorMapper
import app.mapper.DoctorModelMapper
import app.mapper.ScheduleGrouper
import app.mapper.SpecializationMapper
import app.model4.Specialization
import auth.AuthStorage
import websocket.DispatcherResponseFlow
import ru.lordavel.lanrovex.data.network.clinic.CommercialClinicResponse
import api.ApiService
import api.StateApiService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.withContext

class StateRepositoryImpl constructor(
    moshi: Moshi,
    moshiApiService: ApiService,
    stateApiService: StateApiService,
    dispatcherResponseFlow: DispatcherResponseFlow,
    authDataSource: AuthStorage,
    localAuthManager: LocalResponseStore,
    profileRepository: ProfileRepository,
    regionRepository: RegionRepository,
    doctorProfileResponseToModelMapper: DoctorMapper,
    doctorListItemResponseToModelMapper: DoctorModelMapper,
    scheduleResponseToDateSlotsMapper: ScheduleGrouper,
    stateClinicResponseToModelMapper: ClinicMapper,
    commercialSpecializationResponseToModelMapper: SpecializationMapper
) : ClinicSource


{
    // Only these four constructor arguments are kept as properties; the remaining arguments are
    // accepted but not stored.
    val moshiApiService = moshiApiService
    val stateApiService = stateApiService
    val profileRepository = profileRepository
    val doctorListItemMapper = doctorListItemResponseToModelMapper

    // Maps each duty queue to a Specialization, copying id into id and name into title; a null
    // enabled flag becomes true.
    override suspend fun fetchRegions(): List<Specialization> = withContext(Dispatchers.IO) {
        // Only the profile's first emission is read. For regionId 77 the key is
        // "lanrovex_main_77". An empty profile flow or a null regionId throws
        // NullPointerException here.
        return@withContext stateApiService.getDutyQueues("lanrovex_main_${profileRepository.getProfile().firstOrNull()?.regionId!!}")
            .map { networkSpecialization ->
                Specialization(
                    id = networkSpecialization.id,
                    title = networkSpecialization.name,
                    enabled = networkSpecialization.enabled ?: true
                )
            }
    }

    // Passes this repository and the region id to GetDoctorListContinuation on the IO dispatcher;
    // the return type is whatever that call returns.
    override suspend fun fetchClinicsByRegion(regionId: String) = withContext(Dispatchers.IO) {
        GetDoctorListContinuation(this@StateRepositoryImpl, regionId).invoke()
    }

    // Returns an empty list without calling either API.
    override suspend fun fetchClinics(): List<CommercialClinicResponse> = emptyList()

    // Has no effect; this class holds no cached data to clear.
    override suspend fun clearCache() {
    }
}
