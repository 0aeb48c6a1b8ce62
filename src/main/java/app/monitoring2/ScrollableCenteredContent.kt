/*
 * Shows the shared error state, with a retry action, centered in the enclosing Box and padded so
 * it stays clear of the navigation bar.
 */
package app.monitoring2

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import ru.lordavel.lanrovex.ui.theme.component.ErrorState

@Composable
fun BoxScope.ScrollableCenteredContent(
    retry: () -> Unit
) {
    ErrorState(
        modifier = Modifier
            .align(Alignment.Center)
            .composed {
                // Insets padding on start, end and bottom, not on top
                padding(
                    rememberInsetsPaddingValues(
                        LocalWindowInsets.current.navigationBars,
                        true, false, true, true, 0.dp, 0.dp
                    )
                )
            },
        retry
    )
}
