/*
 * Handles a tap at a character offset. The first string annotation covering that offset is dialed
 * through ACTION_DIAL with a tel: URI. Taps without an annotation do nothing, and a missing dialer
 * app is only logged.
 */
package app.auth2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.compose.ui.text.AnnotatedString
import app.log.Logger2

class DialPhoneLambda(
    private val phoneSource: AnnotatedString,
    private val context: Context
) : (Int) -> Unit {
    override fun invoke(it: Int) {
        phoneSource.getStringAnnotations(it, it).firstOrNull()?.item?.let { phone ->
            try {
                context.startActivity(
                    Intent(Intent.ACTION_DIAL).apply {
                        data = Uri.parse("tel:$phone")
                    }
                )
            } catch (e: ActivityNotFoundException) {
                Logger2.error(e)
            }
        }
    }
}
