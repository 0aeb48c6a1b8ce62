/*
 * Lists the documents of the active profile. The !! throws NullPointerException when the first
 * value from the profile flow is null.
 */
package repository

import kotlinx.coroutines.flow.first

internal suspend fun documentListContinuation(repository: DataRepository) = repository.profileRepository.activeProfile()
    .first()!!
    .let { activeProfile ->
        repository.moshiApiService.fetchDocumentList(activeProfile.profileId)
    }
