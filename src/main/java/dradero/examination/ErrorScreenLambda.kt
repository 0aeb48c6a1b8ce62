/*
 * Wraps CloseButton so its click handler is captured once and rendered later as a composable call.
 */
package dradero.examination

import androidx.compose.runtime.Composable

/**
 * Перезапуск [CloseButton] с захваченным обработчиком.
 */
public final class ErrorScreenLambda(
    private val onAction: () -> Unit,
) {
    @Composable
    public operator fun invoke() {
        CloseButton(
        onCloseClick = onAction,
        )
    }
}
