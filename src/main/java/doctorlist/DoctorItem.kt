/*
 * Shows the search field at the top of the doctor list. It is padded on the start, top and end,
 * and takes the theme's surface colour.
 */
package doctorlist

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.ui.theme.component.SearchField

@Composable
fun DoctorItem(
  title: String,
  onTextChange: (String) -> Unit,
) {
  SearchField(
    Modifier.padding(start = 16.dp, top = 16.dp, end = 16.dp),
    LocalAppColors.current.surface,
    title,
    onTextChange,
  )
}
