/*
 * Composable that only shows GardarexSteps and takes no parameters of its own.
 */
package app.gardarex.instructions

import androidx.compose.runtime.Composable

@Composable
fun ButtonRowRenderer() {
    GardarexSteps()
}
