/*
 * Wraps a form's content in a box that fills the screen and paints the app background. The
 * navigation bar and keyboard paddings come after the background, so the colour also reaches under
 * the inset areas.
 */
package app.container

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.LocalAppColors

/** Full-screen surface of a form: the app background, kept clear of the navigation bar and keyboard. */
@Composable
fun ContentContainer(content: @Composable () -> Unit) {
    // The paddings apply in order, navigation bar first and keyboard second, and both shrink only
    // the space the content gets.
    Box(
        Modifier
            .fillMaxSize()
            .background(LocalAppColors.current.background)
            .navigationBarsPadding()
            .imePadding()
    ) {
        content()
    }
}
