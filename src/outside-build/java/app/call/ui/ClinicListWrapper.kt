/*
 * Recomposes the clinic list layout by calling ClinicDetailLayout again with the captured clinic,
 * callbacks and flags.
 */
package app.call.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.model4.Clinic

// Повторный вызов ClinicDetailLayout при перекомпозиции
internal class ClinicListWrapper(
    private val clinic: Clinic,
    private val onItemClick: (Int, Clinic.Item) -> Unit,
    private val onRetry: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedInt: Int) {
        // The captured flags, with their lowest bit set, go through updateChangedFlags before
        // being passed on.
        ClinicDetailLayout(
            clinic = clinic,
            onItemClick = onItemClick,
            onRetry = onRetry,
            composer = composer,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
