/*
 * Builds a screen with a top bar and, when a label is given, a full-size web view made by
 * WebViewFactory with a progress bar laid over it. FileUploadScreen sets up optional inset padding
 * and passes its flags and the URI callback unchanged to UploadProgressBar. UploadProgressBar
 * keeps a remembered integer progress value and hands that same state object to the factory. The
 * overlaid indicator reads the value as a fraction and fades out once it reaches 100.
 */
package ru.lordavel.lanrovex.ui.theme.component

import android.net.Uri
import androidx.compose.animation.Crossfade
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import app.theme.LocalAppColors
import ui.theme.ThemedContainer

@Composable
fun FileUploadScreen(
    label: String?,
    keepCookies: Boolean = true,
    enabled: Boolean = false,
    onCloseClick: () -> Unit,
    onUriSelected: (Uri) -> Boolean = UriRejectingFilter,
    insetsPadding: Boolean = false
) {
    // Padding for system bars and then the keyboard is added only when insetsPadding is true;
    // otherwise the column gets the bare Modifier.
    val modifier = Modifier.run { if (insetsPadding) this.systemBarsPadding().imePadding() else this }
    ThemedContainer {
        Column(
            modifier = modifier,
        ) {
            SectionTopBar(
                modifier = Modifier.fillMaxWidth(),
                title = "",
                onCloseClick = onCloseClick,
                backgroundColor = LocalAppColors.current.background,
            )
            // With a null label only the top bar is drawn, and no web view is created.
            if (label != null) {
                UploadProgressBar(
                    modifier = Modifier,
                    keepCookies = keepCookies,
                    enabled = enabled,
                    label = label,
                    onUriSelected = onUriSelected,
                )
            }
        }
    }
}

@Composable
fun UploadProgressBar(
    modifier: Modifier = Modifier,
    keepCookies: Boolean,
    enabled: Boolean,
    label: String,
    onUriSelected: (Uri) -> Boolean,
) {
    // The value starts at 0, so the indicator is visible at first, and remember keeps it across
    // recompositions.
    val progress = remember { mutableStateOf(0) }

    Box(modifier = modifier.fillMaxSize()) {
        // The factory runs once, when the view is first created, so later changes to these
        // arguments do not reach a web view that already exists.
        AndroidView(
            factory = { context -> WebViewFactory(context, keepCookies, label, onUriSelected, enabled, progress) },
            modifier = Modifier.fillMaxSize(),
        )
        // The indicator is shown only until the page has finished loading
        Crossfade(targetState = progress.value < 100, label = "") { loading ->
            if (loading) {
                // Progress is divided by 100, so a value of 50 fills half the bar.
                LinearProgressIndicator(
                    modifier = Modifier.fillMaxWidth(),
                    progress = { progress.value / 100f },
                )
            }
        }
    }
}
