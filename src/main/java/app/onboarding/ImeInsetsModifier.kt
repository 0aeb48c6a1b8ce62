/*
 * Builds the same start, end and bottom padding as BottomInsetsModifier, from the merged keyboard
 * and navigation bar insets; OnBoardingContent applies it to the button so the button stays above
 * both.
 */
package app.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal object ImeInsetsModifier {
    operator fun invoke(modifier: Modifier): Modifier = modifier.composed {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        val insets = remember(ime, navigationBars) { derivedWindowInsetsTypeOf(ime, navigationBars) }
        // The 16 dp padding in the caller's chain comes first, so this inset padding is added
        // inside that margin.
        padding(
            rememberInsetsPaddingValues(
                insets,
                applyStart = true,
                applyEnd = true,
                applyBottom = true
            )
        )
    }
}
