/*
 * Recomposes one clinic item by calling ClinicListItemsContentHelper again with the captured item,
 * click handler and flags.
 */
package app.call.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.model4.Clinic

// Повторный вызов ClinicListItemsContentHelper при перекомпозиции
internal class ClinicItemWrapper(
    private val clinic: Clinic.Item,
    private val onClick: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedInt: Int) {
        // The flags captured at construction get their lowest bit set and pass through
        // updateChangedFlags before the call.
        ClinicListItemsContentHelper(
            item = clinic,
            onClick = onClick,
            composer = composer,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
