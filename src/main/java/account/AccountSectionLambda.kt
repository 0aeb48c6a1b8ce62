package account

import androidx.compose.runtime.Composable

// Recomposes the support contacts with the arguments they were first composed with.
internal class AccountSectionLambda(
    private val modifier: androidx.compose.ui.Modifier,
    private val index: Int,
    private val flags: Int,
) {

    @Composable
    operator fun invoke() {
        SupportContacts(modifier)
    }
}
