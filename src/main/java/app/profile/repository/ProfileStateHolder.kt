/*
 * Holds a ProfileListState flow that starts at Idle; setState replaces its current value for every
 * collector.
 */
package app.profile.repository

import kotlinx.coroutines.flow.MutableStateFlow

class ProfileStateHolder {
    val state = MutableStateFlow<ProfileListState>(ProfileListState.Idle)

    fun setState(state: ProfileListState) {
        this.state.value = state
    }
}
