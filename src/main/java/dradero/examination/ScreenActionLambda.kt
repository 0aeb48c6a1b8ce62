/*
 * Wraps GoForwardButton, passing the captured onAction as its onGoForward handler when invoked.
 */
package dradero.examination

import androidx.compose.runtime.Composable

/**
 * Перезапуск [GoForwardButton] с захваченным обработчиком.
 */
public final class ScreenActionLambda(
    private val onAction: () -> Unit,
) {
    @Composable
    public operator fun invoke() {
        GoForwardButton(
        onGoForward = onAction,
        )
    }
}
