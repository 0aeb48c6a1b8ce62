/*
 * Writes a copied file list, minus the given file, back to the view model.
 */
package app.consultation.ui

import app.consultation.detail.FileModel

class RemoveFileAction constructor(private val fragment: LanleNorFragment) : (FileModel) -> Unit {
    override fun invoke(it: FileModel) {
        val viewModel = fragment.viewModel
        val selectedFiles = viewModel.selectedFiles
        val newValue = (selectedFiles.value).toMutableList()
        // Drops only the first equal entry, so [a, b, a] minus a gives [b, a]. A missing file
        // leaves an equal list, and StateFlow then emits nothing.
        newValue.remove(it)
        selectedFiles.value = newValue
    }
}
