/*
 * Lays out the instructions screen as a header followed by a cross-faded body chosen from the
 * section in stateHolder. With no section the body is SectionPicker, which reports a choice to
 * onNeedleChange; otherwise the body shows the matching steps. The header's buttons appear only
 * once a section is set, and the whole column scrolls vertically.
 */
package app.gardarex.instructions

import androidx.compose.animation.Crossfade
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.unit.dp
import app.theme.LocalChatColors
import com.google.accompanist.insets.LocalWindowInsets
import com.google.accompanist.insets.rememberInsetsPaddingValues

@Composable
fun InstructionScreenContent(
    titleRes: Int,
    onBack: () -> Unit,
    onRetry: () -> Unit,
    stateHolder: MutableState<InstructionSection?>,
    onNeedleChange: (InstructionSection) -> Unit,
) {
    val baseModifier = Modifier
        .fillMaxSize()
        .background(LocalChatColors.current.backgroundColor)

    // The order matters: horizontal padding and then inset padding sit outside verticalScroll, so
    // the scrolled content stays inside both. composed lets the inset padding call remembered
    // composables from within a Modifier chain.
    val contentModifier = baseModifier
        .padding(horizontal = 16.dp)
        .composed {
            // Keep the content clear of the navigation bar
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
        .verticalScroll(rememberScrollState())

    Column(modifier = contentModifier) { ->
        //Header
        SectionHeader(titleRes, onBack, onRetry, stateHolder.value != null)

        Spacer(modifier = Modifier.height(8.dp))

        // container section
        Crossfade(
            targetState = stateHolder.value
        ) { currentSection ->
            Column {
                // A change in stateHolder.value makes Crossfade fade from the old branch to the
                // new one. For example, if the callback sets NEEDLE_PEN, the picker fades out as
                // NeedleSteps fades in.
                when (currentSection) {
                    null -> SectionPicker(onNeedleChange)
                    InstructionSection.NEEDLE_PEN -> NeedleSteps()
                    InstructionSection.GLUCOSE_MEASUREMENT -> GardarexSteps()
                }
            }
        }

        Spacer(modifier = Modifier.height(16.dp))
    }
}
