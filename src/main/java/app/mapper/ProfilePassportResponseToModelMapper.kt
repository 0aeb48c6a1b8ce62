/*
 * Maps a passport response into ProfilePassport, copying its fields and adding issueDateText, the
 * issue date rendered by the day.month.year formatter, which stays null when the date is null.
 */
package app.mapper

import app.model4.ProfilePassport
import java.text.SimpleDateFormat
import java.util.Locale
import ru.lordavel.lanrovex.data.network.profile.ProfilePassportResponse

class ProfilePassportResponseToModelMapper : (ProfilePassportResponse) -> ProfilePassport {

    /**
     * Uses the default locale captured at construction, so 1 July 2015 becomes "01.07.2015".
     */
    val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    override operator fun invoke(response: ProfilePassportResponse) = response.toModel()
    
    private fun ProfilePassportResponse.toModel() = ProfilePassport(
        series = this.series,
        number = this.number,
        isVerified = this.isVerified,
        issueDate = this.issueDate,
        issueDateText = this.issueDate?.let{dateFormat.format(it)},
        issuedBy = this.issuedBy,
        issueId = this.issueId
    )
}
