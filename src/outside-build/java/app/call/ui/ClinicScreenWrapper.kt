/*
 * Recomposes the clinic screen by calling ClinicDetailContent again with the captured clinic,
 * callbacks and flags.
 */
package app.call.ui

import androidx.compose.runtime.Composer
import androidx.compose.runtime.updateChangedFlags
import app.model4.Clinic

// Повторный вызов ClinicDetailContent при перекомпозиции
internal class ClinicScreenWrapper(
    private val clinic: Clinic,
    private val onItemClick: (Int, Clinic.Item) -> Unit,
    private val onRetry: () -> Unit,
    private val changed: Int
) : (Composer, Int) -> Unit {
    override fun invoke(composer: Composer, changedInt: Int) {
        // The captured flags, with their lowest bit set, go through updateChangedFlags before
        // being passed on.
        ClinicDetailContent(
            clinic = clinic,
            onItemClick = onItemClick,
            onRetry = onRetry,
            composer = composer,
            changed = updateChangedFlags(changed or 1)
        )
    }
}
