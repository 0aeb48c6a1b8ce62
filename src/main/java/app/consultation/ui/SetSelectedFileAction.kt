/*
 * Marks the tapped file as selected in the view model, replacing any earlier selection.
 */
package app.consultation.ui

import app.consultation.detail.FileModel

class SetSelectedFileAction constructor(private val fragment: LanleNorFragment) : (FileModel) -> Unit {
    override fun invoke(file: FileModel) {
        fragment.viewModel.selectedFile.value = file
    }
}
