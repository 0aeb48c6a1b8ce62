/*
 * Draws one reaction chip using the modifier, selected and enabled flags given at construction.
 * onSectionClick is passed straight through as the chip's click handler.
 */
package app.state2

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model4.FeedbackReaction

/**
 * Restarts composition of a single reaction chip.
 */
class FeedbackSectionContent(
    val modifier: Modifier,
    val section: FeedbackReaction,
    val isSelected: Boolean,
    val isEnabled: Boolean,
    val onSectionClick: (FeedbackReaction) -> Unit,
    val changedFlags: Int,
    val flags: Int
) { @Composable fun Content() {
        ReactionChip(
    modifier = modifier,
    reaction = section,
    enabled = isEnabled,
    selected = isSelected,
    onClick = onSectionClick
    )
    } }
