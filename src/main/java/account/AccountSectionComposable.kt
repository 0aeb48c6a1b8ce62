package account

import androidx.compose.runtime.Composable

// Recomposes the feedback section with the arguments it was first composed with.
internal class AccountSectionComposable(
    private val modifier: androidx.compose.ui.Modifier,
    private val surveysEnabled: Boolean,
    private val onChangeSurveysEnabled: (Boolean) -> Unit,
    private val flags1: Int,
    private val flags2: Int,
) {

    @Composable
    operator fun invoke() {
        FeedbackSection(
            modifier,
            surveysEnabled,
            onChangeSurveysEnabled
        )
    }
}
