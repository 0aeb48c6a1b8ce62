package profile.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Pads the content by the combination of two window insets types
@Composable
fun Modifier.themedSelectableStateful(): Modifier {
    return composed {
        val firstType = a9.o_2.a_5.current.b()
        val secondType = a9.o_2.a_5.current.a()
        // Remembered so the combined value is rebuilt only when either input changes, not on every
        // recomposition.
        val insetsType = remember(firstType, secondType) { a9.q_2.a(firstType, secondType) }
        yn.b0_2.A(this, a9.j_2.a(insetsType, true, false, true, true, 0f, 0f))
    }
}
