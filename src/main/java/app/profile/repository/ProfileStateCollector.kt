/*
 * Maps each ProfileListState to the single-profile ProfileState, carrying Idle, Loading and Error
 * across and picking from Data2 the profile that satisfies the predicate.
 */
package app.profile.repository

import app.model4.Profile
import kotlinx.coroutines.flow.FlowCollector

class ProfileStateCollector(
    private val downstream: FlowCollector<ProfileState>,
    private val predicate: (Profile) -> Boolean,
) : FlowCollector<ProfileListState> {
    override suspend fun emit(value: ProfileListState) {
        val mapped = when (value) {
            ProfileListState.Idle -> ProfileState.Idle
            ProfileListState.Loading -> ProfileState.Loading
            is ProfileListState.Error -> ProfileState.Error(value.message)
            is ProfileListState.Data2 -> {
                // When several profiles match, only the first is used, and no match maps to Idle
                // rather than Error.
                val match = value.data.find { predicate.invoke(it) }
                if (match != null) ProfileState.Data(match) else ProfileState.Idle
            }
        }
        downstream.emit(mapped)
    }
}
