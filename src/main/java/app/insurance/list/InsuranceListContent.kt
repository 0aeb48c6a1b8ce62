/*
 * Holds the list screen's arguments and draws PolicyListContent from them when invoked inside a
 * composition.
 */
package app.insurance.list

import androidx.compose.runtime.Composable
import app.model4.InsuranceDescriptionData

/**
 * Renders PolicyListContent with the captured values.
 */
class InsuranceListContent(
    private val policies: List<InsuranceDescriptionData>,
    private val onAdd: () -> Unit,
    private val onPolicyClick: (InsuranceDescriptionData) -> Unit,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val showAll: Boolean
) {
    @Composable
    operator fun invoke() {
        // onEdit becomes the only-active callback and onDelete the show-all callback, and showAll
        // is passed as inActive.
        PolicyListContent(
            policyList = policies,
            onAddPolicyClick = onAdd,
            onDescriptionClick = onPolicyClick,
            onOnlyActiveClick = onEdit,
            onShowAllClick = onDelete,
            inActive = showAll
        )
    }
}
