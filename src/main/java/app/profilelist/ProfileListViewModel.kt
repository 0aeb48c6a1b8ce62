/*
 * Connects the profile list screen to ProfileRepository: it exposes the repository's list state
 * and starts loads and profile switches in viewModelScope.
 */
package app.profilelist

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.model4.Profile
import app.profile.repository.ProfileRepository
import app.profile.repository.ProfileListState
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class ProfileListViewModel(val repository: ProfileRepository) : ViewModel() {

    /**
     * Returns the repository's own StateFlow, so this screen shows the same list that every other
     * holder of the repository sees.
     */
    val profileListState: StateFlow<ProfileListState> get() = repository.stateHolder.state

    fun refresh() {
        // fetchData runs in viewModelScope and is cancelled when the view model is cleared.
        viewModelScope.launch { fetchData() }
    }

    /** Makes [profile] the active one; screens that follow the active profile reload from it. */
    fun selectProfile(profile: Profile) {
        // viewModelScope dispatches on Main.immediate, so from a click the switch runs at once,
        // before the fragment's goBack.
        viewModelScope.launch { repository.setActiveProfile(profile.id) }
    }
}
