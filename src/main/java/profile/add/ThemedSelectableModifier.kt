/*
 * Gives the content padding from the navigation bar insets on the start, end and bottom edges but
 * none on top, with no extra spacing. composed keeps the remembered padding values separate for
 * each element.
 */
package profile.add

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the content by the window insets
@Composable
fun Modifier.themedSelectable(): Modifier {
    return composed {
        padding(rememberInsetsPaddingValues(LocalWindowInsets.current.navigationBars, true, false, true, true, 0.dp, 0.dp))
    }
}
