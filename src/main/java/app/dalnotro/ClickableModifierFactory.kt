package app.dalnotro

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the modifier by the combined IME and navigation bar insets (start, end and bottom).
class ClickableModifierFactory {
    @Composable
    operator fun invoke(composed: Modifier): Modifier {
        val ime = LocalWindowInsets.current.ime
        val navigationBars = LocalWindowInsets.current.navigationBars
        // Derived once per pair of insets and remembered across recompositions.
        val insets = remember(ime, navigationBars) { derivedWindowInsetsTypeOf(ime, navigationBars) }
        return composed.padding(
            rememberInsetsPaddingValues(insets, applyStart = true, applyTop = false, applyEnd = true, applyBottom = true)
        )
    }

    companion object {
        /**
         * One shared instance, so the screen doesn't create a new factory on each recomposition.
         */
        val Instance: ClickableModifierFactory = ClickableModifierFactory()
    }
}
