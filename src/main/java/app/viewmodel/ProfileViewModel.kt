/*
 * Declares a ViewModel that takes data, profile and HTTP-error dependencies; its init creates four
 * LiveData holders and a state flow starting at false without storing them, and onCleared does
 * nothing.
 */
package app.viewmodel

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.profile.repository.ProfileRepository
import httperror.HttpErrorHandler
import kotlinx.coroutines.flow.MutableStateFlow
import repository.DataRepository

class ProfileViewModel2(
    dataRepository: DataRepository,
    profileRepository: ProfileRepository,
    httpErrorHandler: HttpErrorHandler
) : ViewModel() {

    init {
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableLiveData<Any>()
        MutableStateFlow(false)
    }

    public override fun onCleared() {}
}
