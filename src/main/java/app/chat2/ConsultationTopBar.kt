/*
 * Lays the chat's title bar out in one row, with each button reporting through its own callback.
 */
package app.chat2

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.DateRange
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.TitledSection

/** Title bar of the chat: back, the title, the move button when allowed, and close. */
@Composable
fun ConsultationTopBar(
    showMoveButton: Boolean,
    onBackClick: () -> Unit,
    onCloseClick: () -> Unit,
    onMoveClick: () -> Unit,
) {
    Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
        // Weight 1 lets the title section take the free width, so the icons keep their size at the
        // end.
        TitledSection(
            modifier = Modifier.weight(1f),
            title = stringResource(R.string.chat_title),
            showBack = true,
            onBackClick = onBackClick,
            color = LocalAppColors.current.background,
        )
        // The date icon appears only with showMoveButton; its tap goes to onMoveClick.
        if (showMoveButton) {
            IconButton(onClick = onMoveClick) {
                Icon(Icons.Filled.DateRange, contentDescription = null, tint = LocalAppColors.current.iconPrimary)
            }
        }
        // Close is always present, beside the back arrow of the title section.
        IconButton(onClick = onCloseClick) {
            Icon(Icons.Filled.Close, contentDescription = null, tint = LocalAppColors.current.iconPrimary)
        }
    }
}
