/*
 * Wraps a Modifier in a click handler with button role and ripple. Its enabled state and action
 * are fixed when the object is built.
 */
package app.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role

/**
 * Кликабельный модификатор с ripple-эффектом и ролью кнопки
 */
class ClickableModifier(private val enabled: Boolean, private val onClick: () -> Unit) {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        // remember keeps one interaction source per call site across recompositions, so the ripple
        // state is not recreated on each pass.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = ripple(),
            enabled = enabled,
            role = Role.Button,
            onClick = onClick,
        )
    }
}
