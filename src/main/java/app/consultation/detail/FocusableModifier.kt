package app.consultation.detail

import a9.j_2
import a9.o_2
import a9.q_2
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

/**
 * Stateless singleton, so one shared instance serves every call site; the remembered value lives
 * in composition, not on the object.
 */
object FocusableModifier : Function1<Modifier, Modifier> {
    @Composable
    override operator fun invoke(modifier: Modifier): Modifier {
        val windowInsets = o_2.a_5
        val insetsType = windowInsets.current.b()
        val otherInsetsType = windowInsets.current.a()
        // Combined insets type, recomputed only when either part changes.
        val combinedInsetsType = remember(insetsType, otherInsetsType) { q_2.a(insetsType, otherInsetsType) }
        return modifier.padding(
            j_2.a(combinedInsetsType, true, false, true, true, 0.0f, 0.0f)
        )
    }
}
