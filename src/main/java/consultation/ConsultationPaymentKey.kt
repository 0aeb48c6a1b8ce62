/*
 * A parcelable navigation key whose three nullable fields travel with it; createFragment returns a
 * new ConsultationPaymentFragment, which reads paymentUrl back from the key.
 */
package consultation

import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.model4.Doctor
import app.ui.base.ActivityBase
import kotlinx.parcelize.Parcelize

/**
 * Payment page of a consultation: the payment provider's form at paymentUrl, which the backend
 * gave for the consultation. doctor and selectedDate tell which appointment is being paid.
 */
@Parcelize
data class ConsultationPaymentKey(
    val doctor: Doctor?,
    val selectedDate: Long?,
    val paymentUrl: String?,
) : ActivityBase(), Parcelable {
    override fun createFragment(): Fragment = ConsultationPaymentFragment()
}
