/*
 * Forwards the Profile inside each ProfileState.Data downstream; any other state fails the cast
 * and throws.
 */
package app.profile.repository

import app.model4.Profile
import kotlinx.coroutines.flow.FlowCollector

class ActiveProfileCollector(
    private val downstream: FlowCollector<Profile>,
) : FlowCollector<ProfileState> {
    override suspend fun emit(value: ProfileState) {
        downstream.emit((value as ProfileState.Data).profile)
    }
}
