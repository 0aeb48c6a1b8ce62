/*
 * Loads a doctor's feedback. It uses doctorId when given, otherwise the entityId from an SEO
 * lookup of doctorSlug, and passes the optional filter's label.
 */
package repository

import app.model4.OrderType

internal suspend fun doctorFeedbackContinuation(
    doctorId: String?,
    repository: DataRepository,
    doctorSlug: String,
    filter: OrderType?,
) = (doctorId
    ?: (repository.moshiApiService.fetchSeo(
        3,
        doctorSlug
    ).entityId))
    .let { id ->
        repository.moshiApiService.fetchFeedback(
            id,
            filter?.label
        )
    }
