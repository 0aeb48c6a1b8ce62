/*
 * Renders each page of a local PDF into a bitmap and stacks them as ImageViews in the scroll view.
 * load runs synchronously on the calling thread and replaces any pages shown before.
 */
package pdf

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ScrollView
import java.io.File

/** The document a [PdfView] shows. */
class PdfSource(val file: File?)

/** Shows a PDF document page under page, each drawn by Android's PdfRenderer at the view's width. */
class PdfView(context: Context) : ScrollView(context) {

    private val pages = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }

    init {
        addView(pages)
    }

    inner class Builder(private val source: PdfSource) {
        private var onError: (String, Throwable) -> Unit = { _, _ -> }
        private var linkHandling = false
        private var download = false
        private var autoSpacing = false

        fun onError(listener: (String, Throwable) -> Unit) = apply { onError = listener }

        fun enableLinkHandling(enabled: Boolean) = apply { linkHandling = enabled }

        fun enableDownload(enabled: Boolean) = apply { download = enabled }

        /** Puts a gap between pages. */
        fun autoSpacing(enabled: Boolean) = apply { autoSpacing = enabled }

        fun load() {
            // Cleared first, so reloads leave no old pages; a null file then returns without
            // calling onError.
            pages.removeAllViews()
            val file = source.file ?: return
            try {
                // use closes the descriptor, the renderer and each page even on failure;
                // PdfRenderer allows only one open page at a time.
                ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY).use { descriptor ->
                    PdfRenderer(descriptor).use { renderer ->
                        val width = (if (width > 0) width else resources.displayMetrics.widthPixels)
                        // The width falls back to the screen width before layout; the gap is 8 dp
                        // in pixels, for example 16 at density 2.
                        val gap = if (autoSpacing) (8 * resources.displayMetrics.density).toInt() else 0
                        for (index in 0 until renderer.pageCount) {
                            renderer.openPage(index).use { page ->
                                val height = width * page.height / page.width
                                // The height keeps the page's aspect ratio: a 612 by 792 page at
                                // width 1080 gives 1080 * 792 / 612 = 1397 in integer arithmetic.
                                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
                                bitmap.eraseColor(Color.WHITE)
                                page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY)
                                pages.addView(ImageView(context).apply {
                                    setImageBitmap(bitmap)
                                    adjustViewBounds = true
                                    // Only later pages get the gap, so there is none above page
                                    // one.
                                    setPadding(0, if (index > 0) gap else 0, 0, 0)
                                })
                            }
                        }
                    }
                }
            } catch (e: Exception) {
                // Pages rendered before the failure stay shown; the message falls back to the
                // exception's text.
                onError(e.message ?: e.toString(), e)
            }
        }
    }
}
