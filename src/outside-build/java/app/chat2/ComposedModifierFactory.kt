/*
 * Adds padding taken from the app's inset padding local to a modifier, using the start, end and
 * bottom insets but not the top.
 */
package app.chat2

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.ui.CompositionLocals

class ComposedModifierFactory : (Modifier, Composer, Int) -> Modifier {
    override fun invoke(
        modifier: Modifier,
        composer: Composer,
        changed: Int,
    ): Modifier {
        // This group must be closed by the matching endReplaceGroup before the method returns, or
        // the composer's group structure breaks.
        composer.startReplaceGroup(102551908)

        val paddingValue =
            CompositionLocals.appPadding.current.insets.rememberPaddingValues(
                start = true,
                top = false,
                end = true,
                bottom = true,
                0f,
                0f
            )

        val updatedModifier = modifier.applyPadding(paddingValue)

        composer.endReplaceGroup()
        return updatedModifier
    }
}
