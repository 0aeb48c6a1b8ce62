/*
 * Appends picked files to the view model's selection, labelled by the file helper. If the helper
 * reports the URIs as oversized, it shows the oversize dialog and leaves the selection unchanged.
 */
package app.consultation.ui

import android.net.Uri
import app.consultation.detail.FileModel

internal class FilesPickedContinuation(
	private val viewModel: LanleNorViewModel,
	private val uris: Array<Uri>,
) {
	suspend operator fun invoke() {
		if (viewModel.fileHelper.hasOversize(uris)) {
			viewModel.isOversizeDialogVisible.value = true
			return
		}

		val pickedFiles = uris.map { FileModel(viewModel.fileHelper.label(it), it) }
		val files = viewModel.selectedFiles.value.toMutableList()
		files.addAll(pickedFiles)
		viewModel.selectedFiles.value = files
	}
}
