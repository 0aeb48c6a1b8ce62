/*
 * Composable that only shows NeedleSteps, with no layout or state of its own.
 */
package app.gardarex.instructions

import androidx.compose.runtime.Composable

@Composable
fun ContentRenderer() {
    NeedleSteps()
}
