/*
 * Builds each PdfView with clipToOutline set, so drawing is clipped to its outline.
 */
package pdf

import android.content.Context

object ClipViewFactory : (Context) -> PdfView {
    override fun invoke(context: Context) = PdfView(context).apply { clipToOutline = true }
}
