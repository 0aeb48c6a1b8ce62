/*
 * Returns the id of the first emitted active profile.
 */
package repository

import kotlinx.coroutines.flow.first

suspend fun ECGRepository.getPatientId(): Long {
        val activeProfile = profileRepository.activeProfileFlow().first()
        return activeProfile!!.id
}
