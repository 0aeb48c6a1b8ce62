/*
 * Opens a link in whichever activity handles ACTION_VIEW, and is itself a () -> Unit so it can be
 * passed straight in as a click callback.
 */
package app.provider2

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import app.log.Logger2

internal class OpenLinkAction(
    private val context: Context,
    private val url: String?
) :() -> Unit {

    override fun invoke() {
        // A null url makes the click do nothing.
        if (url == null) return
        // Links without an http or https scheme get https prepended.
        val fullUrl = if (url.startsWith("https://") || url.startsWith("http://")) url else "https://$url"
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(fullUrl))
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Logger2.error(e)
        }
    }
}
