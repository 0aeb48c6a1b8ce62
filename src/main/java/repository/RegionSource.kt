/*
 * Despite the names, fetchRegions returns profiles, and clearRegions does not suspend.
 */
package repository

import app.model4.Profile

/**
 * Gives the account's other profiles (StateChildProfileRepository: the children of a state account).
 */
interface RegionSource {
    suspend fun fetchRegions(): List<Profile>

    fun clearRegions()
}
