/*
 * Supplies the placeholder text for the consultation description input, drawn in the theme's
 * secondary text colour at 16 sp and normal weight.
 */
package app.consultation.ui

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R

internal val descriptionHintContent: @Composable () -> Unit = {
	Text(
		stringResource(R.string.duty_appointment_description_input_hint),
		color = LocalChatColors.current.secondaryText,
		fontSize = 16.sp,
		fontWeight = FontWeight.Normal,
	)
}
