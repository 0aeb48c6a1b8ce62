/*
 * Holds the add-profile form's observable state plus the repositories and error handler, all
 * public so ProfileAddSubmit can drive them. Each submitProfile call builds a fresh
 * ProfileAddSubmit, and clearing the view model cancels whatever job holds.
 */
package profile.add

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.profile.repository.ProfileRepository
import app.ui.ChatViewState
import livedata.DutyStateHolder
import httperror.HttpErrorHandler
import kotlinx.coroutines.Job
import app.navigation.BottomSheetBackstack
import repository.DataRepository
import java.util.Date
import java.util.LinkedHashMap
import ru.lordavel.lanrovex.data.network.profile.AddFamilyProfileRequest

class ProfileAddViewModel(
    val dataRepository: DataRepository,
    val profileRepository: ProfileRepository,
    val httpErrorHandler: HttpErrorHandler
) : ViewModel() {
    var job: Job? = null
    /**
     * Must be set before a submit reaches its last step, which closes it.
     */
    lateinit var bottomSheetBackstack: BottomSheetBackstack

    val state: MutableLiveData<ChatViewState> = MutableLiveData()
    val profilesMap: MutableLiveData<LinkedHashMap<NameInputType, NameInputItem>> =
        MutableLiveData()
    val loading: MutableLiveData<Boolean> = MutableLiveData()
    val birthDate = MutableLiveData<Date>()
    val dismissEvents = DutyStateHolder<Unit>()
    val sexEnabled = MutableLiveData<Boolean?>()

    /**
     * Suspends until the submit ends; its exceptions are caught inside ProfileAddSubmit.
     */
    suspend fun submitProfile(request: AddFamilyProfileRequest) = ProfileAddSubmit(this, request).run()

    override fun onCleared() {
        job?.cancel()
    }

}
