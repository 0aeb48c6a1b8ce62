/*
 * A ViewModel holding a mutable counter and a loading StateFlow that starts as false; onCleared
 * adds no cleanup.
 */
package app.di4

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import repository.DataRepository

class LoginViewModel(
    @Suppress("UNUSED_PARAMETER") dataRepository: DataRepository // Unused
) : ViewModel() {
    var counter: Int = 0
    val loading = MutableStateFlow(false)

    override fun onCleared() {
    }
}
