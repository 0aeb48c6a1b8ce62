/*
 * Renders NeedleInstructions for the NEEDLE_PREPARE section and ExamInstructions for every other
 * section.
 */
package gardarex

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

@Composable
internal fun AnimatedVisibilityScope.AnimatedSectionContent(section: ExamSection) {
    if (section == ExamSection.NEEDLE_PREPARE) NeedleInstructions()
    else ExamInstructions()
}
