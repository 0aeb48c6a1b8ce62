/*
 * Fills a lazy list with an add-policy button, a filter row and one PolicyCard per shown policy,
 * in that order. The builder is itself a function of LazyListScope, so it can be passed wherever
 * list content is expected.
 */
package app.insurance.list

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.model4.InsuranceDescriptionData

class InsuranceListBuilder(
    private val showAll: Boolean,
    private val policies: List<InsuranceDescriptionData>,
    private val onAdd: () -> Unit,
    private val changed: Int,
    private val onEdit: () -> Unit,
    private val onDelete: () -> Unit,
    private val onPolicyClick: (InsuranceDescriptionData) -> Unit
) : Function1<LazyListScope, kotlin.Unit> {
    override fun invoke(scope: LazyListScope) {
        scope.item {
            AddPolicyButton(
                modifier = Modifier.padding(
                    top = 16.dp,
                    bottom = 32.dp
                ),
                onClick = onAdd
            )
        }
        scope.item {
            ActiveFilterRow(
                modifier = Modifier.padding(
                    start = 16.dp,
                    end = 16.dp,
                    bottom = 4.dp
                ),
                onOnlyActiveClick = onEdit,
                onShowAllClick = onDelete,
                inActive = showAll
            )
        }
        // Unless all policies are shown, only the active ones are listed
        val items = if (showAll) {
            policies
        } else {
            // A policy whose active is null counts as inactive, so policies marked true, null and
            // false leave a list of one.
            policies.filter { it.active ?: false }
        }
        // Indexes run over the filtered list, not over policies. A null key keys items by
        // position, and every item gets the same null content type.
        scope.items(
            count = items.size,
            key = null,
            contentType = { index -> NullItemMapper(items[index]) }
        ) { index ->
            PolicyCard(
                modifier = Modifier.padding(
                    vertical = 4.dp
                ),
                policy = items[index],
                onPolicyClick = onPolicyClick
            )
        }
    }
}
