package app.dalnotro

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.WindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the modifier by the combined IME and navigation bar insets (start, end and bottom).
class ClickableModifierFactory : Function3<Modifier, Composer?, Int, Modifier> {
    override fun invoke(
        composed: Modifier,
        modifierLocalComposer: Composer?,
        unused: Int,
    ): Modifier {
        // Outer group, closed at the end; the inner group below holds only the remembered derived
        // insets.
        modifierLocalComposer!!.startReplaceableGroup(-849407493)
        val ime = modifierLocalComposer.consume(LocalWindowInsets).ime
        val navigationBars = modifierLocalComposer.consume(LocalWindowInsets).navigationBars
        modifierLocalComposer.startReplaceableGroup(511388516)
        // Non-short-circuit or, so both changed() calls always run and record their keys in the
        // same slots each composition.
        val changed = modifierLocalComposer.changed(ime) or modifierLocalComposer.changed(navigationBars)
        var insets = modifierLocalComposer.rememberedValue()
        // Composer.Empty means nothing is remembered yet, so the first composition always derives
        // the combined type.
        if (changed || insets === Composer.Empty) {
            insets = derivedWindowInsetsTypeOf(ime, navigationBars)
            modifierLocalComposer.updateRememberedValue(insets)
        }
        modifierLocalComposer.endReplaceableGroup()
        val modifier = composed.padding(
            rememberInsetsPaddingValues(
                insets as WindowInsets.Type,
                true,
                false,
                true,
                true,
                0f,
                0f,
                modifierLocalComposer,
                484,
            )
        )
        modifierLocalComposer.endReplaceableGroup()
        return modifier
    }

    companion object {
        /**
         * One shared instance, so the screen doesn't create a new factory on each recomposition.
         */
        val Instance: ClickableModifierFactory = ClickableModifierFactory()
    }
}
