package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composable
import app.consultation.detail.FileModel

// Recomposes the file item with the captured arguments.
fun MonthCellComposable(
    item: FileModel,
    onClick: (FileModel) -> Unit,
    selected: Boolean,
    onLongClick: (FileModel) -> Unit,
): @Composable () -> Unit = {
    fileItem(item, onClick, selected, onLongClick)
}
