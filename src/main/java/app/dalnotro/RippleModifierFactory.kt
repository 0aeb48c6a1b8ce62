package app.dalnotro

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the modifier by the navigation bar insets (start, end and bottom).
class RippleModifierFactory : Function3<Modifier, Composer?, Int, Modifier> {
    override fun invoke(
        composed: Modifier,
        modifierLocalComposer: Composer?,
        unused: Int,
    ): Modifier {
        // Must stay balanced by endReplaceableGroup below, or the composer's group stack is left
        // unbalanced.
        modifierLocalComposer!!.startReplaceableGroup(102551908)
        val modifier = composed.padding(
            rememberInsetsPaddingValues(
                modifierLocalComposer.consume(LocalWindowInsets).navigationBars,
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
}
