package consultation2

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

object ComposedModifierFactory {
    // Pads by the two combined inset types on the start, end and bottom sides
    @Composable
    fun composed(base: Modifier): Modifier {
        val firstInsets = a9.o_2.a_5.current.b()
        val secondInsets = a9.o_2.a_5.current.a()
        // Recombines the insets only when either value changes, not on every recomposition.
        val combinedInsets = remember(firstInsets, secondInsets) {
            a9.q_2.a(firstInsets, secondInsets)
        }
        return base.padding(
            a9.j_2.a(combinedInsets, true, false, true, true, 0f, 0f)
        )
    }
}
