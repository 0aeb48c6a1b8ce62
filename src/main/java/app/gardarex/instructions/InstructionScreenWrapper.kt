package app.gardarex.instructions

import androidx.compose.runtime.Composable

/**
 * Pass-through that renders one InstructionStep from the three resource ids unchanged.
 */
@Composable
fun InstructionScreenWrapper(
    titleRes: Int,
    textRes: Int,
    imageRes: Int,
) {
    InstructionStep(titleRes, textRes, imageRes)
}
