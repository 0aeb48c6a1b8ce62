package app.call.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier

// Фабрика для Modifier.composed: отступы по двум типам системных отступов
val ShimmerModifier: @Composable Modifier.() -> Modifier = {
    val firstColor = a9.o_2.a_5.current.b()
    val secondColor = a9.o_2.a_5.current.a()
    val shimmer = remember(firstColor, secondColor) { a9.q_2.a(firstColor, secondColor) }

    padding(
        a9.j_2.a(
            shimmer, true, false, true, true, 0f, 0f
        )
    )
}
