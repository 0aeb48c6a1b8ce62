package app.pdf

import android.os.ParcelFileDescriptor
import android.graphics.pdf.PdfRenderer

/** An opened document in [PdfRendererCache], under its random [id]. */
class RendererEntry(val id: String, val renderer: PdfRenderer, val fileDescriptor: ParcelFileDescriptor)

/** An opened page in [PdfPageCache], under its random [id]; [source] is the document it came from. */
class PageEntry(val id: String, val source: String, val page: PdfRenderer.Page)
