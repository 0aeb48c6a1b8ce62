/*
 * Asks the server which of the given agreements the active profile has not signed. The profile
 * comes from the first value of the active-profile flow, and a null profile throws.
 */
package repository

import app.text.Agreement
import ru.lordavel.lanrovex.data.network.NotSignedAgreementsResponse
import kotlinx.coroutines.flow.first

class NotSignedAgreementsLoader(
    private val repository: DataRepository,
    private val agreements: List<Agreement>
) {
    suspend fun load(): NotSignedAgreementsResponse = repository.moshiApiService.fetchNotSignedAgreements(
        repository.profileRepository.getActiveProfile().first()!!.profileId,
        agreements
    )
}
