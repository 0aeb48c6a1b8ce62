/*
 * Narrows a ProfileState flow to its Data states by collecting it through
 * ActiveStateFilterCollector; each collect restarts the upstream collection.
 */
package app.profile.repository

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class ActiveStateFilterFlow(
    private val upstream: Flow<ProfileState>,
) : Flow<ProfileState> {
    override suspend fun collect(collector: FlowCollector<ProfileState>) {
        upstream.collect(ActiveStateFilterCollector(collector))
    }
}
