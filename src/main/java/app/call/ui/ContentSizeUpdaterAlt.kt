package app.call.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.unit.IntSize

// Функция обратного вызова для изменения размера содержимого
internal class ContentSizeUpdaterAlt(
    private val sizeState: MutableState<IntSize>
) : (IntSize) -> Unit {
    override fun invoke(intSize: IntSize) {
        // The write makes every reader of sizeState recompose with the new size.
        sizeState.value = intSize
    }
}
