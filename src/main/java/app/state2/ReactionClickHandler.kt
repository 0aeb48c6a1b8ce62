/*
 * Toggles a reaction on or off in the selected set, keeping at most two selections at a time.
 */
package app.state2

import app.model4.FeedbackReaction

class ReactionClickHandler(private val viewModel: FeedbackViewModel) : (FeedbackReaction) -> Unit {
  override fun invoke(selection: FeedbackReaction) {
    // A fresh copy is assigned so the state gets a new value. LinkedHashSet keeps insertion order,
    // so first() is the oldest selection. For example, {A, B} plus a click on C gives {B, C}.
    val currentSelections = LinkedHashSet(viewModel.selectedSectionsState.value)
    if (currentSelections.contains(selection)) {
      currentSelections.remove(selection)
    } else {
      // At most two reactions stay selected; the oldest one is dropped
      if (currentSelections.size >= 2) currentSelections.remove(currentSelections.first())
      currentSelections.add(selection)
    }
    viewModel.selectedSectionsState.value = currentSelections
  }
}
