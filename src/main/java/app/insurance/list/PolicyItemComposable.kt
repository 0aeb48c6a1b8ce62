package app.insurance.list

import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import app.model4.InsuranceDescriptionData

/**
 * Composable lambda that draws one PolicyCard with the captured modifier, policy and callback;
 * composer and changed are unused.
 */
class PolicyItemComposable(
    private val modifier: Modifier,
    private val policy: InsuranceDescriptionData,
    private val onPolicyClick: (InsuranceDescriptionData) -> Unit
) : Function2<Composer?, Int, kotlin.Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        PolicyCard(
            modifier = modifier,
            policy = policy,
            onPolicyClick = onPolicyClick
        )
    }
}
