/*
 * Builds the instruction screen as one column: a labeled row that calls onContinue, then
 * expandable rows for the CONNECTION and EXAMINATION steps, with 16 dp spacers after each. The
 * column fills the width, paints the chat screen background, pads by system insets and scrolls
 * vertically. Both rows read the same expandedStep.value and share onStepSelected and isConnected.
 * A selection is reported upward, and the caller updates expandedStep to choose which row is
 * expanded.
 */
package app.navigation

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R

@Composable
fun InstructionScreen(
    onContinue: () -> Unit,
    onStepSelected: (ExaminationStep) -> Unit,
    isConnected: Boolean,
    expandedStep: MutableState<ExaminationStep?>
) {
    val chatColors = LocalChatColors.current
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(chatColors.screenBackground)
            .scrollableModifier()
            .verticalScroll(rememberScrollState())
    ) {
        LabeledRow(
            title = stringResource(R.string.lanvoto_instruction_title),
            onClick = onContinue
        )
        Spacer(modifier = Modifier.height(16.dp))
        ExpandableRow(
            titleRes = R.string.lanvoto_instruction_lanvoto_connection,
            step = ExaminationStep.CONNECTION,
            onStepSelected = onStepSelected,
            expandedStep = expandedStep.value,
            isConnected = isConnected
        )
        Spacer(modifier = Modifier.height(16.dp))
        ExpandableRow(
            titleRes = R.string.lanvoto_research_conducting,
            step = ExaminationStep.EXAMINATION,
            onStepSelected = onStepSelected,
            expandedStep = expandedStep.value,
            isConnected = isConnected
        )
        Spacer(modifier = Modifier.height(16.dp))
    }
}
