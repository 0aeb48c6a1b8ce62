package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.time.Month

/** Draws one month of the month picker with the given arguments. */
@Composable
fun MonthPickerLambda(
    modifier: Modifier,
    month: Month,
    enabled: Boolean,
    onMonthSelected: (Month) -> Unit,
) {
    MonthItem(modifier, month, enabled, onMonthSelected)
}
