/*
 * Holds the add-policy form state that the loadProfile and submitAuth extensions read and replace,
 * while the screen observes it through Compose state.
 */
package app.insurance.form

import androidx.lifecycle.ViewModel
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import repository.DataRepository
import app.helper.NetworkErrorHandler
import kotlinx.coroutines.Job
import app.profile.repository.ProfileRepository
import ru.lordavel.lanrovex.data.network.AddPolicyRequest

class AddPolicyViewModel(
    val profileRepository: ProfileRepository,
    val dataRepository: DataRepository,
    val networkErrorHandler: NetworkErrorHandler,
) : ViewModel() {
    val state: MutableState<AddPolicyState> = mutableStateOf(AddPolicyState.Idle)
    val policyRequest: MutableState<AddPolicyRequest> = mutableStateOf(AddPolicyRequest())
    /**
     * Both launchers cancel this job before storing their own, so a new profile load or submission
     * stops the previous one.
     */
    var activeJob: Job? = null
    val isSubmitting = mutableStateOf(false)

    fun getPolicyRequest() = policyRequest.value
}
