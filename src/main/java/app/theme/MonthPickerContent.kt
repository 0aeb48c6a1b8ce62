/*
 * Wraps MonthPicker as a no-argument composable, passing only the month callback.
 */
package app.theme

import androidx.compose.runtime.Composable
import java.time.Month

class MonthPickerContent(
    private val flags: Int,
    private val onMonthSelected: (Month) -> Unit
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        MonthPicker(onMonthSelected)
    }
}
