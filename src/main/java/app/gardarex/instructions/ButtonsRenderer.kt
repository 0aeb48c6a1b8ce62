/*
 * Composable that passes its title, back, retry and button-visibility arguments straight to
 * SectionHeader, in the same order.
 */
package app.gardarex.instructions

import androidx.compose.runtime.Composable

@Composable
fun ButtonsRenderer(
    titleRes: Int,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    showButtons: Boolean,
) {
    SectionHeader(titleRes, onBack, onRetry, showButtons)
}
