/*
 * Pads the top of a modifier by the current status bar inset so content starts below the status
 * bar; OnBoardingContent applies it to its root column.
 */
package app.onboarding

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

internal object InsetsPaddingModifier {
    operator fun invoke(modifier: Modifier): Modifier = modifier.composed {
        padding(rememberInsetsPaddingValues(LocalWindowInsets.current.statusBars, applyTop = true))
    }
}
