/*
 * Builds a mapped doctor profile. When doctorSlug is null, the entityId from an SEO lookup of
 * doctorId serves as the slug. The profile is then fetched from the commercial API, a missing
 * closestSlot is filled from the schedule, and doctorProfileMapper produces the result.
 */
package repository

internal suspend fun doctorProfileContinuation(
    doctorSlug: String?,
    doctorId: String,
    commercialRepository: CommercialRepository,
) = (doctorSlug
    ?: (commercialRepository.moshiApiService.fetchSeo(
        3,
        doctorId
    ).entityId))
    .let { slug ->
        commercialRepository.commercialApiService.fetchDoctorProfile(slug)
    }
    .let { profileResponse ->
        profileResponse.copy(
            // если не задано, берется ближайшее будущее время из расписания (в секундах)
            closestSlot = profileResponse.closestSlot
                ?: profileResponse.schedule
                    ?.slots
                    ?.sorted()
                    ?.find { time ->
                        System.currentTimeMillis() <= time * 1000
                    }
        )
    }.run {
        commercialRepository.doctorProfileMapper(this)
    }
