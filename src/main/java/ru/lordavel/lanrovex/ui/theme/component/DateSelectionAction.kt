/*
 * Wraps a date callback as a no-argument function bound to one DateItem.
 */
package ru.lordavel.lanrovex.ui.theme.component

import java.time.LocalDate

class DateSelectionAction(
  private val onDateSelected: (LocalDate) -> Unit,
  private val state: DateItem
) : Function0<Unit> {
  /**
   * Reports the date the item holds at the moment of the call.
   */
  override fun invoke() = onDateSelected(state.date)
}
