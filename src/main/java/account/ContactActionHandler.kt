/*
 * Handles taps on annotated contact text. It looks up the string annotation at the tapped
 * character offset and, depending on its tag, starts a dial intent or an email intent with the
 * annotation's value. A tap outside any annotation, a tag other than phone or email, or a null
 * value does nothing.
 */
package account

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.Logger2
import androidx.compose.ui.text.AnnotatedString

// Opens the dialer or the mail app for the contact annotation at the tapped offset.
internal class ContactActionHandler(actionResolver: AnnotatedString, context: Context) :
    (Int) -> Unit {
    private val actionResolver: AnnotatedString
    private val context: Context

    init {
        this.actionResolver = actionResolver
        this.context = context
    }

    override fun invoke(index: Int) {
        // Querying the range index..index returns the annotations that cover that offset; when
        // several overlap, the first one is used.
        val contact = actionResolver.getStringAnnotations(index, index).firstOrNull()
            ?: return
        val type: String? = contact.tag
        val value: String? = contact.item as String?
        if (type == "phone") {
            if (value == null) {
                return
            } else try {
                val intent: Intent? = Intent(Intent.ACTION_DIAL)
                // The value is placed after the tel: scheme unchanged, so the dialer opens
                // pre-filled and no call is placed.
                intent!!.setData(Uri.parse("tel:$value"))
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger2.error(e)
            }
        } else if (type == "email") {
            if (value == null) {
                return
            } else try {
                val intent: Intent? = Intent(Intent.ACTION_SENDTO)
                // The mailto: URI carries no address; the recipient goes in EXTRA_EMAIL as a
                // one-element array.
                intent!!.setData(Uri.parse("mailto:"))
                intent.putExtra(
                    Intent.EXTRA_EMAIL,
                    arrayOf<String?>(value)
                )
                context.startActivity(intent)
            } catch (e: ActivityNotFoundException) {
                Logger2.error(e)
            }
        }
    }
}
