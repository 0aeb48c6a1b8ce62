/*
 * Shows a clickable labeled row by passing straight to LabeledRow.
 */
package app.navigation

import androidx.compose.runtime.Composable

@Composable
fun ActionItemContent(title: String, onClick: () -> Unit) {
    LabeledRow(title = title, onClick = onClick)
}
