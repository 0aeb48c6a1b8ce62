/*
 * Passes the first string annotation at the tapped offset to onPhoneReceived, and ignores taps
 * elsewhere.
 */
package app.auth2

import androidx.compose.ui.text.AnnotatedString

class PhoneCallbackLambda(
    private val phoneSource: AnnotatedString,
    private val onPhoneReceived: (String) -> Unit
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        phoneSource.getStringAnnotations(it, it).firstOrNull()?.item?.let(onPhoneReceived)
    }
}
