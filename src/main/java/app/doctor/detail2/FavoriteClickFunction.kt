/*
 * Favorite toggle handler. It cancels the view model's previous favorite job and launches a new
 * FavoriteClickCoroutine, so only the latest tap keeps running.
 */
package app.doctor.detail2

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class FavoriteClickFunction(
    private val viewModel: CommercialDoctorDetailViewModel,
) : (Boolean) -> Unit {
    override fun invoke(favorite: Boolean) {
        // Read once at tap time, before the launch.
        val doctor = viewModel.doctor.value
        val job = viewModel.favoriteJob
        if (job != null) {
            job.cancel(null)
        }
        viewModel.favoriteJob = viewModel.viewModelScope.launch {
            FavoriteClickCoroutine(
                viewModel,
                favorite,
                doctor
            ).run()
        }
    }
}
