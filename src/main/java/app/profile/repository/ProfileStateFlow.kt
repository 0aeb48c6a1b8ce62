/*
 * Narrows a ProfileListState flow to one profile's ProfileState by collecting it through
 * ProfileStateCollector with the mapper predicate.
 */
package app.profile.repository

import app.model4.Profile
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ProfileStateFlow(
    private val upstream: Flow<ProfileListState>,
    private val mapper: (Profile) -> Boolean,
) : Flow<ProfileState> {
    override suspend fun collect(collector: FlowCollector<ProfileState>) {
        upstream.collect(ProfileStateCollector(collector, mapper))
    }
}
