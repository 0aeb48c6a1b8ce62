/*
 * Passes only ProfileState.Data values to the downstream collector and drops every other state
 * without emitting anything.
 */
package app.profile.repository

import kotlinx.coroutines.flow.FlowCollector

class ActiveStateFilterCollector(
    private val downstream: FlowCollector<ProfileState>,
) : FlowCollector<ProfileState> {
    override suspend fun emit(value: ProfileState) {
        if (value is ProfileState.Data) {
            downstream.emit(value)
        }
    }
}
