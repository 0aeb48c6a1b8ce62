/*
 * Composable that hands the modifier, label, enabled flag and three click callbacks unchanged to
 * DoctorSection, in that order.
 */
package doctorlist

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun LabeledButtonContent(
    modifier: Modifier,
    text: String,
    isEnabled: Boolean,
    onClick: () -> Unit,
    onLongClick: () -> Unit,
    onAction: () -> Unit
) {
    DoctorSection(modifier, text, isEnabled, onClick, onLongClick, onAction)
}
