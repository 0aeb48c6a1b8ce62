/*
 * Placeholder composable that shows the please_input_text string in the theme's text color, at
 * 16sp and normal weight.
 */
package app.consultation.detail

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R

val inputTextLambda: @Composable () -> Unit = {
    Text(
        stringResource(R.string.please_input_text),
        color = LocalAppColors.current.text,
        fontSize = 16.sp,
        fontWeight = FontWeight.Normal
    )
}
