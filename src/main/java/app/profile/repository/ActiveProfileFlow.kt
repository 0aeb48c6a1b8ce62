/*
 * Turns a ProfileState flow into a Profile flow via ActiveProfileCollector, so upstream must emit
 * only Data states.
 */
package app.profile.repository

import app.model4.Profile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveProfileFlow(
    private val upstream: Flow<ProfileState>,
) : Flow<Profile> {
    override suspend fun collect(collector: FlowCollector<Profile>) {
        upstream.collect(ActiveProfileCollector(collector))
    }
}
