/*
 * Wraps a click callback and a fixed file item into a no-argument action.
 */
package ru.lordavel.lanrovex.ui.theme.component

import app.consultation.detail.FileModel

class ItemClickAction(

    private val onClick: (FileModel) -> Unit,
    private val item: FileModel
) : () -> Unit {
    override fun invoke() {
        onClick(item)
    }
}
