/*
 * Sets the favorite flag optimistically, then saves it through the repository on the IO
 * dispatcher; on any exception it reports the error and writes the opposite value back.
 */
package app.doctor.detail2

import app.model4.Doctor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import repository.UpdateDoctorFavoriteCoroutine

class FavoriteClickCoroutine(
    private val viewModel: CommercialDoctorDetailViewModel,
    private val favorite: Boolean,
    private val doctor: Doctor?
) {
    suspend fun run() {
        try {
            viewModel.isFavorite.value = favorite
            withContext(Dispatchers.IO) {
                // A null doctor or id sends an empty id.
                UpdateDoctorFavoriteCoroutine(doctor?.id.orEmpty(), favorite, viewModel.dataRepository)()
            }
        } catch (e: Exception) {
            viewModel.httpErrorHandler.handle(e)
            // Roll back the optimistic update
            viewModel.isFavorite.value = !favorite
        }
    }
}
