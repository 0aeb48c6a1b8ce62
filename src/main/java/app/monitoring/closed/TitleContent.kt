/*
 * Renders the given title by passing it straight to renderGardarexSection.
 */
package app.monitoring.closed

import androidx.compose.runtime.Composable

@Composable
fun TitleContent(title: String) {
    renderGardarexSection(title = title)

}
