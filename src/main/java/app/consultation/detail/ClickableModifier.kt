package app.consultation.detail

import a9.j_2
import a9.o_2
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

class ClickableModifier : Function1<Modifier, Modifier> {
    @Composable
    override operator fun invoke(modifier: Modifier): Modifier {
        // Uses only o_2.a_5.current.a(), unlike the Focusable and Selectable variants that combine
        // a() with b().
        val insetsType = o_2.a_5.current.a()
        return modifier.padding(
            j_2.a(insetsType, true, false, true, true, 0.0f, 0.0f)
        )
    }
}
