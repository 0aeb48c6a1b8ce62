package account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes the feedback section with the arguments it was first composed with.
internal class AccountSectionComposable(
    private val modifier: androidx.compose.ui.Modifier,
    private val surveysEnabled: Boolean,
    private val onChangeSurveysEnabled: (Boolean) -> Unit,
    private val flags1: Int,
    private val flags2: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // The incoming changed value is ignored. The stored flags with the lowest bit set make the
        // section recompose instead of skipping.
        FeedbackSection(
            modifier,
            surveysEnabled,
            onChangeSurveysEnabled,
            composer,
            updateChangedFlags(flags1 or 1),
            flags2
        )
    }
}
