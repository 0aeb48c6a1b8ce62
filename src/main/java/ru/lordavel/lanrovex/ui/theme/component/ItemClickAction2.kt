/*
 * Zero-argument click action that passes its captured file item to the given callback.
 */
package ru.lordavel.lanrovex.ui.theme.component

import app.consultation.detail.FileModel

class ItemClickAction2(
    private val onClick: ((FileModel) -> Unit),
    private val item: FileModel,
) : Function0<Unit> {

    override fun invoke() {
        onClick.invoke(item)
    }
}
