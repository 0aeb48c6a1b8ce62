package app.auth3

import androidx.lifecycle.ViewModel
import app.ui.ChatViewState
import auth.AuthStorage
import app.navigation.BottomSheetBackstack
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import repository.DataRepository

internal class LoginViewModel(
    private val dataRepository: DataRepository,
    private val authDataSource: AuthStorage
) : ViewModel() {
    var backStack: BottomSheetBackstack? = null
    var rootBackStack: BottomSheetBackstack? = null
    private var loginJob: Job? = null
    val email = "test@demo.example"
    val password = "<test-password>"
    val emailFlow = MutableStateFlow("")
    val passwordFlow = MutableStateFlow("")

    val uiStateFlow = MutableStateFlow<ChatViewState>(ChatViewState.NONE)

    /**
     * Cancels a login still in flight so it cannot update state after the view model is cleared; a
     * null job is skipped.
     */
    override fun onCleared() {
        loginJob?.cancel()
    }
}
