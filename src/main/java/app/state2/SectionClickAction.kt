/*
 * Binds one reaction to a callback as a no-argument click handler.
 */
package app.state2

import app.model4.FeedbackReaction

class SectionClickAction(
    val onSectionClick: (FeedbackReaction) -> Unit,
    val section: FeedbackReaction
) : () -> Unit {
    override fun invoke() {
        onSectionClick(section)
    }
}
