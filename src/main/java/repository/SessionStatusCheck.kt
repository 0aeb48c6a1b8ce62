/*
 * Checks the session status for the stored patient id.
 */
package repository

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun sessionStatusCheck(sessionRepository: ECGRepository) =
    sessionRepository.moshiApiService.checkSessionStatus(
        withContext(Dispatchers.IO) { sessionRepository.getPatientId() }
    )
