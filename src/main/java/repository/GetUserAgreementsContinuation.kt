/*
 * Loads a profile's agreements and gives each one a display date string in the dd.MM.yyyy pattern.
 */
package repository

import java.text.SimpleDateFormat
import java.util.Locale
import ru.lordavel.lanrovex.data.network.AgreementResponse

class GetUserAgreementsContinuation(private val repository: DataRepository, private val profileId: Long?) {
    suspend operator fun invoke(): List<AgreementResponse> {
        // A new formatter is made on each call, so the non-thread-safe SimpleDateFormat is never
        // shared between calls.
        val format = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())
        return repository.moshiApiService.getUserAgreements(profileId).map {
            // An agreement with a null date gets a null dateText.
            it.copy(dateText = it.date?.let(format::format))
        }
    }
}
