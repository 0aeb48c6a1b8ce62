package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composable

/** Shows a number with its label; a null text shows an empty number. */
@Composable
fun LabelTextLambda(text: String?, resId: Int) {
    showLabeledNumber(text.orEmpty(), resId)
}
