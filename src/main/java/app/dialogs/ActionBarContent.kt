/*
 * Composable that passes its title and click callback straight to LabeledActionBlock.
 */
package app.dialogs

import androidx.compose.runtime.Composable

@Composable
fun ActionBarContent(
    title: String,
    onClick: () -> Unit
) {
    LabeledActionBlock(title, onClick)
}
