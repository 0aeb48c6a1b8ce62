/*
 * Builds a view model that calls setup with null twice during construction.
 */
package profile

import android.app.Application
import app.base.BaseViewModel
import app.profile.repository.ProfileRepository

class ProfileViewModel(application: Application, profileRepository: ProfileRepository) : BaseViewModel() {

    init {
        setup(null)
        setup(null)
    }
}
