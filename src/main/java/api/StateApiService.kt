/*
 * Two read-only state-clinic routes: the child profile list, which takes no parameters, and the
 * duty queues by key. For example, region 12 gives key=lanrovex_main_12.
 */
package api

import retrofit2.http.GET
import retrofit2.http.Query
import ru.lordavel.lanrovex.data.network.profile.StateChildProfileResponse
import ru.lordavel.lanrovex.data.network.specialization.DutyQueueResponse

/**
 * The state-clinic part of the API on the api host.
 */
interface StateApiService {

    @GET("/api/v3/state/profile/children")
    suspend fun getChildProfiles(): List<StateChildProfileResponse>

    /** key is "lanrovex_main_<regionId>". */
    @GET("/api/v3/state/duty-queues")
    suspend fun getDutyQueues(@Query("key") key: String): List<DutyQueueResponse>
}
