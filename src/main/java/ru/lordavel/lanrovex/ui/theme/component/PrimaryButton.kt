package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The main action of a screen: a [StyledButton] in the accent color. */
@Composable
fun PrimaryButton(
    modifier: Modifier = Modifier,
    contentPadding: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 8.dp),
    enabled: Boolean = true,
    text: String,
    onClick: () -> Unit,
) = StyledButton(modifier, contentPadding, enabled, text, onClick)
