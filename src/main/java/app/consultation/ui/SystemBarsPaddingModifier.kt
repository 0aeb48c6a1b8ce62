/*
 * Pads content by the system bar insets on the start, end and bottom edges only; unlike
 * ComposedInsetsModifier, it ignores the keyboard inset. The insets are read inside composed, so
 * each place that uses it gets the current LocalWindowInsets.
 */
package app.consultation.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.rememberInsetsPaddingValues as InsetsPadding
import com.google.accompanist.insets.LocalWindowInsets as LocalInsets

/**
 * Modifiers
 * Вспомогательные модификаторы для Compose
 */
object SystemBarsPaddingModifier {
    operator fun invoke(modifier: Modifier): Modifier {
        return modifier.composed {
            padding(InsetsPadding(LocalInsets.current.systemBars, true, false, true, true))
        }
    }
}
