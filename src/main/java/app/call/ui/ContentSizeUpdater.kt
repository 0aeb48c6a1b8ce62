package app.call.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

// Функция обратного вызова для изменения размера содержимого
internal class ContentSizeUpdater(
    private val sizeState: MutableState<IntSize>
) : (IntSize) -> Unit {
    override fun invoke(size: IntSize) {
        // The write makes every reader of sizeState recompose with the new size.
        sizeState.value = size
    }
}
