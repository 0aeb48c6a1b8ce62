package app.lanvoto.firsttime

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

// Pads the content by the navigation bar insets on every side except the top.
fun Modifier.insetsPadding() =
    composed()
    {
        // composed lets the padding values be remembered for each place the modifier is used.
        padding(
            rememberInsetsPaddingValues(
                LocalWindowInsets.current.navigationBars,
                applyStart = true,
                applyTop = false,
                applyEnd = true,
                applyBottom = true,
            )
        )
    }
