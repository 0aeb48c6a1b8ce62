package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.Composable

/** Shows the Bluetooth permission dialog with the given title and actions. */
@Composable
fun ButtonPairPreviewLambda(
    titleRes: Int,
    onPrimaryClick: () -> Unit,
    onSecondaryClick: () -> Unit,
) {
    showBluetoothPermissionDialog(onPrimaryClick, onSecondaryClick, titleRes)
}
