/*
 * Models a profile's load state as a closed set: loaded profile, error message, loading, or idle.
 */
package app.profile.repository

import app.model4.Profile

sealed class ProfileState {
    data class Data(val profile : Profile) : ProfileState()
    data class Error(val message : String) : ProfileState()
    object Loading : ProfileState()
    object Idle : ProfileState()
}
