/*
 * Forwards its modifier, padding and three-int dimensions unchanged to SlideContent.
 */
package app.onboarding

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
internal fun PagerIndicatorWrapper(modifier: Modifier, contentPadding: PaddingValues, dimensions: Triple<Int, Int, Int>) {
    SlideContent(modifier, contentPadding, dimensions)
}
