/*
 * Acts as a RegionSource whose regions are child profiles: each fetch asks the state API for child
 * profiles and maps every response to a Profile.
 */
package repository

import android.app.Application
import app.mapper.ChildProfileMapper
import app.model4.Profile
import com.squareup.moshi.Moshi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import api.StateApiService

class StateChildProfileRepository(
    application: Application,
    moshi: Moshi,
    private val stateApiService: StateApiService,
    private val stateChildProfileResponseToModelMapper: ChildProfileMapper,
) : RegionSource {

    override suspend fun fetchRegions(): List<Profile> {
        // The network call and mapping run on the IO dispatcher, so callers may invoke this from
        // the main thread.
        return withContext(Dispatchers.IO) {
            stateApiService.getChildProfiles().map { childProfileResponse ->
                stateChildProfileResponseToModelMapper.toChildProfile(childProfileResponse, false)
            }
        }
    }

    /**
     * The class keeps no fetched data, so there is nothing to clear.
     */
    override fun clearRegions() {}
}
