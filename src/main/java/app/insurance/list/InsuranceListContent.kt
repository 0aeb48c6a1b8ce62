package app.insurance.list

import androidx.compose.runtime.Composer
import app.model4.InsuranceDescriptionData

/**
 * Composable lambda that renders PolicyListContent with the captured values; the composer and
 * changed arguments are not read.
 */
class InsuranceListContent(
    private val policies: List<InsuranceDescriptionData>,
    private val onAdd: () -> Unit,
    private val onPolicyClick: (InsuranceDescriptionData) -> Unit,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val showAll: Boolean
) : Function2<Composer?, Int, kotlin.Unit> {
    override fun invoke(composer: Composer?, changed: Int) {
        PolicyListContent(
            policies = policies,
            onAdd = onAdd,
            onPolicyClick = onPolicyClick,
            onEdit = onEdit,
            onDelete = onDelete,
            showAll = showAll
        )
    }
}
