package app.factory2

import a9.j_2
import a9.o_2
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

// Pads by the current window insets at the start, end and bottom edges, not at the top.
fun Modifier.insetsPaddingExceptTop(): Modifier = composed {
    // Using composed reads the insets from the composition where the modifier is applied.
    padding(j_2.a(o_2.a_5.current.a(), true, false, true, true, 0f, 0f))
}
