package ru.lordavel.lanrovex.ui.theme.component

import android.net.Uri
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * Shows the upload page for the given arguments, as the upload screen's [UploadProgressBar] does.
 */
@Composable
fun UriPickerLambda(
    modifier: Modifier,
    enabled: Boolean,
    checked: Boolean,
    label: String,
    onUriSelected: (Uri) -> Boolean,
) {
    UploadProgressBar(modifier, checked, enabled, label, onUriSelected)
}
