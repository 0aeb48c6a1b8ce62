/*
 * Copies a birth certificate response field for field into the app model and adds display strings
 * for the issue date and the birth date. Both strings use the shared day.month.year formatter and
 * stay null when their date is null.
 */
package app.mapper

import app.model4.BirthCertificate
import java.text.SimpleDateFormat
import java.util.Locale
import ru.lordavel.lanrovex.data.network.profile.BirthCertificateResponse

class BirthCertificateResponseToModelMapper : (BirthCertificateResponse) -> BirthCertificate {

    /**
     * Formats with the device's default locale at construction time, so a date of 5 March 2020
     * renders as "05.03.2020".
     */
    val dateFormat = SimpleDateFormat("dd.MM.yyyy", Locale.getDefault())

    override operator fun invoke(response: BirthCertificateResponse) = response.toModel()
    
    private fun BirthCertificateResponse.toModel() = BirthCertificate(
            number = this.number,
            series = this.series,
            isForeign = this.isForeign,
            issuedAt = this.issuedAt,
            issuedAtString = this.issuedAt?.let{dateFormat.format(it)},
            issuedBy = this.issuedBy,
            birthDate = this.birthDate,
            birthDateString = this.birthDate?.let{dateFormat.format(it)},
            recordAct = this.recordAct
    )
}
