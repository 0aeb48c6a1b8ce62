package app.model4

import android.os.Parcelable
import java.util.Date
import kotlinx.parcelize.Parcelize

/**
 * An insurance policy of the user as the policy list and the policy description screens show it.
 * [active] null counts as ended; [pdfUrl] is where the policy document is fetched from.
 */
@Parcelize
data class InsuranceDescriptionData(
    val id: String? = null,
    val name: String? = null,
    val number: String? = null,
    val purchaseDate: Date? = null,
    val startDate: Date? = null,
    val endDate: Date? = null,
    val active: Boolean? = null,
    val title: String? = null,
    val description: String? = null,
    val pdfUrl: String? = null
) : Parcelable
