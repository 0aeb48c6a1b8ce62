package app.profile.repository

import kotlinx.coroutines.flow.MutableStateFlow

class ProfileStateHolder {
    /**
     * Starts as Idle. Setting a state equal to the current one emits nothing.
     */
    val state = MutableStateFlow<ProfileState>(ProfileState.Idle)

    fun setState(state: ProfileState) {
        this.state.value = state
    }
}
