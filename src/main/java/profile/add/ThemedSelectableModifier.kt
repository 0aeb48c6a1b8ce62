package profile.add

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Pads the content by the window insets
@Composable
fun Modifier.themedSelectable(): Modifier {
    // composed resolves the composition local where the modifier is applied, not where it is
    // declared.
    return composed {
        yn.b0_2.A(this, a9.j_2.a(a9.o_2.a_5.current.a(), true, false, true, true, 0f, 0f))
    }
}
