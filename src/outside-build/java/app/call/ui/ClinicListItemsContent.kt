/*
 * Builds one row of a lazy clinic list: it looks up clinic.items by the row index, remembers a
 * click action bound to that index and item, and passes both to ClinicListItemsContentHelper.
 */
package app.call.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composer
import app.model4.Clinic

// Элемент ленивого списка клиники по индексу
internal class ClinicListItemsContent(
    private val clinic: Clinic,
    private val onItemClick: (Int, Clinic.Item) -> Unit,
    changedFlags: Int
) : (LazyItemScope, Int, Composer, Int) -> Unit {

    override fun invoke(scope: LazyItemScope, index: Int, composer: Composer, changed: Int) {
        // When bits 0x70 of changed are clear, the composer decides: a changed index adds 32,
        // otherwise 16; for example changed 128 with an unchanged index gives 144, which passes
        // the skip test.
        val dirty = if ((changed and 0x70) == 0) changed or (if (composer.changed(index)) 32 else 16) else changed
        if ((dirty and 0x2d1) == 144 && composer.skipping) {
            composer.skipToGroupEnd()
        } else {
            // The index must lie inside clinic.items, or the lookup throws.
            val item = clinic.items[index]

            // Обработчик клика запоминается по onItemClick, индексу и элементу
            composer.startReplaceableGroup(1618982084)
            val callbackChanged = composer.changed(onItemClick)
            val invalid = composer.changed(index as Any) or callbackChanged or composer.changed(item)
            var handleItemClick = composer.rememberedValue()
            // Composer.Empty means nothing is stored yet, as on first composition, so the action
            // is created then too.
            if (invalid || handleItemClick === Composer.Empty) {
                handleItemClick = ItemClickAction(onItemClick, index, item)
                composer.updateRememberedValue(handleItemClick)
            }
            composer.endReplaceableGroup()

            @Suppress("UNCHECKED_CAST")
            ClinicListItemsContentHelper(item = item, onClick = handleItemClick as () -> Unit, composer = composer, changed = 0)
        }
    }
}
