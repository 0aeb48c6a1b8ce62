/*
 * Captures a card's modifier, policy and click callback so that the card can be drawn later by
 * invoking this object from composable code.
 */
package app.insurance.list

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.model4.InsuranceDescriptionData

/**
 * Draws one PolicyCard with the captured modifier, policy and callback.
 */
class PolicyItemComposable(
    private val modifier: Modifier,
    private val policy: InsuranceDescriptionData,
    private val onPolicyClick: (InsuranceDescriptionData) -> Unit
) {
    @Composable
    operator fun invoke() {
        PolicyCard(
            modifier = modifier,
            policy = policy,
            onPolicyClick = onPolicyClick
        )
    }
}
