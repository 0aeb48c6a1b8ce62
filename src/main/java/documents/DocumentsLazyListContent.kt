/*
 * Fills a lazy list with one DocumentItem per agreement, looked up by position, all sharing the
 * same click callback.
 */
package documents

import androidx.compose.foundation.lazy.LazyListScope
import ru.lordavel.lanrovex.data.network.AgreementResponse

class DocumentsLazyListContent(
    private val agreements: List<AgreementResponse>,
    private val onAgreementClick: (String) -> Unit
) : (LazyListScope) -> Unit {
    override fun invoke(lazyListScope: LazyListScope) {
        // An empty list adds no items.
        lazyListScope.items(agreements.size) { index ->
            DocumentItem(agreements[index], onAgreementClick)
        }
    }
}
