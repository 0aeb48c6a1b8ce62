package app.auth

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import style.LocalFieldStyles
import style.rippleStyleToPadding
import utils.applyPadding

object ComposedSmsFieldModifier {
    /**
     * composed defers reading LocalFieldStyles until the modifier is applied inside a composition.
     */
    val instance: Modifier.() -> Modifier = {
        composed {
            val style = LocalFieldStyles.current
            // Padding on start, end and bottom; the top edge is left out
            applyPadding(
                rippleStyleToPadding(style.smsFieldStyle(), true, false, true, true, 0.dp, 0.dp)
            )
        }
    }
}
