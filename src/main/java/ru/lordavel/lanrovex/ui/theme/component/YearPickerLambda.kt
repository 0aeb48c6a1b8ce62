package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import java.time.Year

/** Draws one year of the year picker with the given arguments. */
@Composable
fun YearPickerLambda(
    modifier: Modifier,
    year: Year,
    enabled: Boolean,
    onYearSelected: (Year) -> Unit,
) {
    YearItem(modifier, year, enabled, onYearSelected)
}
