package app.lanvoto

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed

/**
 * composed lets the modifier read composition locals at each place it is applied.
 */
fun Modifier.sizeModifier() = this.composed {
    val scaffoldPaddingValues = a9.o_2.a_5.current
    val layoutDirection = scaffoldPaddingValues.b()
    val topAppBarPadding = scaffoldPaddingValues.a()

    // Recomputed only when direction or top padding changes, so recomposition reuses the previous
    // value.
    val safeAreaPadding = remember(layoutDirection, topAppBarPadding) {
        a9.q_2.a(layoutDirection, topAppBarPadding)
    }

    val innerPadding = a9.j_2.a(safeAreaPadding, true, false, true, true, 0f, 0f)

    padding(innerPadding)
}

fun Modifier.insetsPadding() = this.composed {
    padding(a9.j_2.a(a9.o_2.a_5.current.a(), true, false, true, true, 0f, 0f))
}
