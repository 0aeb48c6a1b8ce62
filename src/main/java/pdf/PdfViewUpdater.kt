/*
 * Serves as the AndroidView update callback. It loads the file into the PdfView only when it
 * differs from the last file loaded, and records error messages into urlState.
 */
package pdf

import androidx.compose.runtime.MutableState
import java.io.File

class PdfViewUpdater(
        private val file: File?,
        private val currentFile: MutableState<File?>,
        private val urlState: MutableState<String>
) : (PdfView) -> Unit {

    override fun invoke(pdfView: PdfView) {
        // Uses equality, so recompositions with the same file do not reload. A null file against
        // the initial null currentFile loads nothing.
        if (currentFile.value == file) return
        pdfView.Builder(PdfSource(file))
                .onError { message, t -> urlState.value = message }
                .enableLinkHandling(true)
                .enableDownload(true)
                .autoSpacing(true)
                .load()
        // Recorded right after load is started, whether or not that load later fails.
        currentFile.value = file
    }
}
