/*
 * Builds a composed modifier that makes an a9.j_2 value from a composition-local input and passes
 * it, with this modifier, to yn.b0_2.A.
 */
package dornevan

import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

fun Modifier.RippleClickModifier(): Modifier {
    // composed is needed because the lambda reads a composition local through current.
    return composed {
        val ripple = a9.j_2.a(
            a9.o_2.a_5.current.a(),
            true,
            false,
            true,
            true,
            0.0f,
            0.0f
        )
        yn.b0_2.A(
            this,
            ripple
        )
    }
}
