/*
 * Binds one policy to a click callback, giving a no-argument action that passes that policy.
 */
package app.insurance.list

import app.model4.InsuranceDescriptionData

class PolicyClickAction(
    private val onPolicyClick: (InsuranceDescriptionData) -> Unit,
    private val policy: InsuranceDescriptionData
) : Function0<kotlin.Unit> {
    override fun invoke() = onPolicyClick(policy)
}
