/*
 * Sends the user's choice on whether surveys should be shown to the rating-agree endpoint.
 */
package repository

import ru.lordavel.lanrovex.data.network.UpdateRatingAgreeRequest

internal suspend fun updateRatingAgree(agree: Boolean, repository: DataRepository) =
    repository.moshiApiService.updateRatingAgree(
        updateRatingAgreeRequest = UpdateRatingAgreeRequest(
            isShowSurveys = agree
        )
    )
