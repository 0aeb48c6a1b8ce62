package app.call.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.derivedWindowInsetsTypeOf
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Фабрика для Modifier.composed: отступы по двум типам системных отступов
val PlaceholderModifier: @Composable Modifier.() -> Modifier = {
    val firstColor = LocalWindowInsets.current.ime
    val secondColor = LocalWindowInsets.current.navigationBars
    val shimmer = remember(firstColor, secondColor) { derivedWindowInsetsTypeOf(firstColor, secondColor) }

    padding(
        rememberInsetsPaddingValues(
            shimmer, true, false, true, true
        )
    )
}
