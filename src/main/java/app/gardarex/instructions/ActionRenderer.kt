/*
 * Composable that only forwards its selection callback, unchanged, to SectionPicker.
 */
package app.gardarex.instructions

import androidx.compose.runtime.Composable

@Composable
fun ActionRenderer(onSelect: (InstructionSection) -> Unit) {
    SectionPicker(onSelect)
}
