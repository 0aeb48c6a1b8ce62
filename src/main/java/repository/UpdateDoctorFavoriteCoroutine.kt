/*
 * Adds a doctor to favorites or removes one, depending on the flag given at construction.
 */
package repository

import ru.lordavel.lanrovex.data.network.doctor.FavoriteDoctorRequest

class UpdateDoctorFavoriteCoroutine constructor(
    private val doctorId: String,
    private val favorite: Boolean,
    private val repository: DataRepository
) {
    /**
     * Both branches send the same FavoriteDoctorRequest built from doctorId; true calls
     * addFavoriteDoctor, and false calls removeFavoriteDoctor.
     */
    suspend operator fun invoke() =
        if (favorite) repository.moshiApiService.addFavoriteDoctor(FavoriteDoctorRequest(doctorId))
        else repository.moshiApiService.removeFavoriteDoctor(FavoriteDoctorRequest(doctorId))
}
