package app.doctor.detail2

import com.google.android.gms.internal.measurement.s4_2
import app.ble.TimeUtil

class FavoriteClickFunction(
    private val viewModel: CommercialDoctorDetailViewModel,
) : (Boolean) -> Unit {
    override fun invoke(favorite: Boolean) {
        // The doctor is read once, at click time, and handed to the coroutine.
        val doctor = viewModel.doctor.value
        val job = viewModel.favoriteJob
        if (job != null) {
            job.b(null)
        }
        // The new job replaces favoriteJob after any previous job has been given b(null).
        viewModel.favoriteJob = s4_2.r(
            TimeUtil.viewModelScope(viewModel), null, 0, FavoriteClickCoroutine(
                viewModel,
                favorite,
                doctor,
                null
            ), 3
        )
    }
}
