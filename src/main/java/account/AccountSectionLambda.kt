package account

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags

// Recomposes the support contacts with the arguments they were first composed with.
internal class AccountSectionLambda(
    private val modifier: androidx.compose.ui.Modifier,
    private val index: Int,
    private val flags: Int,
) : (Composer, Int) -> Unit {

    override fun invoke(composer: Composer, changed: Int) {
        // Stored flags with the lowest bit set force recomposition. The incoming changed value is
        // unused.
        SupportContacts(modifier, composer, updateChangedFlags(index or 1), flags)
    }
}
