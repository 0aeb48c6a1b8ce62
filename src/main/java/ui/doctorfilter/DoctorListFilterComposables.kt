/*
 * Holds a composable lambda that draws the full-name search hint as medium-weight 16sp text in the
 * theme's hint colour.
 */
package ui.doctorfilter

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.sp
import ru.lordavel.lanrovex.R
import app.theme.ChatTheme

private object DoctorListFilterComposables {
  val fullNameHintContent = @Composable {
    val hintText = stringResource(R.string.doctor_list_filter_full_name_hint)
    Text(
        text = hintText,
        color = ChatTheme.colors.hint,
        fontSize = 16.sp,
        fontWeight = androidx.compose.ui.text.font.FontWeight.Medium
    )
  }
}
