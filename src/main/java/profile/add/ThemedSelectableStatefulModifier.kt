/*
 * Gives the content padding on the start, end and bottom edges from a type derived from both the
 * keyboard and navigation bar insets, so bottom padding follows the keyboard while it is shown. No
 * padding is added on top.
 */
package profile.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues
import com.google.accompanist.insets.derivedWindowInsetsTypeOf

// Pads the content by the combination of two window insets types
@Composable
fun Modifier.themedSelectableStateful(): Modifier {
    return composed {
        val firstType = LocalWindowInsets.current.ime
        val secondType = LocalWindowInsets.current.navigationBars
        // Keyed on both types, so the derived type is rebuilt only when either one changes and
        // survives other recompositions.
        val insetsType = remember(firstType, secondType) { derivedWindowInsetsTypeOf(firstType, secondType) }
        padding(rememberInsetsPaddingValues(insetsType, true, false, true, true, 0.dp, 0.dp))
    }
}
