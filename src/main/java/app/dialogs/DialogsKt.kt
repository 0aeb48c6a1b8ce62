/*
 * Renders a modal alert whose texts, buttons and callbacks all come from a DialogButtons variant.
 * AlertDialog matches the variant in separate when blocks to pull out a confirm action, a dismiss
 * action, a progress value and two label ids, then resolves title and body and passes everything
 * to StatusCardContent inside a full-width Dialog. Three row helpers lay out text buttons that
 * look up string resources and run optional callbacks on tap.
 */
package app.dialogs

import androidx.annotation.StringRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.LocalAppColors
import app.ui.clickableWithRipple
import ui.theme.ThemedContainer

/**
 * Most when blocks below list all four variants with no else, so a new DialogButtons variant fails
 * to compile until each mapping handles it; only the progress block folds the rest into null.
 */
@Composable
fun AlertDialog(
    @StringRes titleRes: Int?,
    title: String? = null,
    @StringRes bodyTextRes: Int?,
    body: String? = null,
    isTransparent: Boolean,
    dialogType: DialogButtons
) {
    val context = LocalContext.current
    // Only the two Double variants carry a positive action; Progress and Single give null, which
    // the primary button then falls back from.
    val onConfirmation = when (dialogType) {
        is DialogButtons.DoubleHorizontal -> dialogType.onPositiveAction
        is DialogButtons.DoubleVertical -> dialogType.onPositiveAction
        is DialogButtons.Progress -> null
        is DialogButtons.Single -> null
    }

    // Single's onClick lands here rather than in onConfirmation, so one lambda drives both the
    // button and the dismiss callback. For Progress both actions are null, so both buttons get an
    // empty lambda.
    val onDismissRequest = when (dialogType) {
        is DialogButtons.DoubleHorizontal -> dialogType.onNegativeAction
        is DialogButtons.DoubleVertical -> dialogType.onNegativeAction
        is DialogButtons.Progress -> null
        is DialogButtons.Single -> dialogType.onClick
    }

    val progress = when (dialogType) {
        is DialogButtons.Progress -> dialogType.progress
        else -> null
    }

    // Progress has no label resource here and gets 0.
    val confirmText = when (dialogType) {
        is DialogButtons.DoubleHorizontal -> dialogType.positiveButtonText
        is DialogButtons.DoubleVertical -> dialogType.positiveButtonText
        is DialogButtons.Progress -> 0
        is DialogButtons.Single -> dialogType.buttonText
    }

    // Only the Double variants have a second label; the others get 0.
    val cancelText = when (dialogType) {
        is DialogButtons.DoubleHorizontal -> dialogType.negativeButtonText
        is DialogButtons.DoubleVertical -> dialogType.negativeButtonText
        is DialogButtons.Progress -> 0
        is DialogButtons.Single -> 0
    }

    // A resource id wins over the plain string: with titleRes set, title is ignored, and with both
    // null the result is null. The body below follows the same rule.
    val resolvedTitle = titleRes?.let { context.resources.getString(it) } ?: title
    val resolvedBody = bodyTextRes?.let { context.resources.getString(it) } ?: body

    ThemedContainer {
        // Turning off the platform default width lets the content size itself instead of being
        // held to the system dialog width.
        val dialogProperties = DialogProperties(usePlatformDefaultWidth = false)

        // The window's dismiss request is built from onDismissRequest, not from onConfirmation.
        Dialog(
            onDismissRequest = remember(isTransparent, onDismissRequest) {
                // remember keys on both arguments, so a new ConditionalCallback is built only when
                // isTransparent or the dismiss lambda instance changes.
                ConditionalCallback(isTransparent, onDismissRequest)
            },
            properties = dialogProperties,
            content = {
                // The first (confirm) button runs the positive action, or Single's onClick; the
                // second one runs the negative action.
                StatusCardContent(
                    title = resolvedTitle,
                    message = resolvedBody,
                    state = dialogType,
                    primaryLabel = confirmText,
                    secondaryLabel = cancelText,
                    onPrimary = onConfirmation ?: onDismissRequest ?: {},
                    onSecondary = onDismissRequest ?: {},
                    progressValue = progress
                )
            }
        )
    }
}

/**
 * Because the Row is arranged End and the second action's Text comes first, the second action sits
 * on the left and the first on the far right. A null callback leaves a tappable but inert label.
 */
@Composable
internal fun textButtonRow(
    @StringRes firstActionText: Int, @StringRes secondActionText: Int, onFirstAction: (() -> Unit)?, onSecondAction: (() -> Unit)?
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 26.dp, bottom = 10.dp),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.Top
    ) {
        // The outer 8dp padding spaces the buttons, the clip shapes the ripple, and the inner 8dp
        // padding sits inside the clickable area, so each tap target is the text plus 8dp on every
        // side.
        Text(
            text = stringResource(secondActionText),
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            lineHeight = 16.sp,
            color = LocalAppColors.current.primaryText,
            modifier = Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(16.dp))
                .clickableWithRipple { onSecondAction?.invoke() }
                .padding(8.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        Text(
            text = stringResource(firstActionText),
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            lineHeight = 16.sp,
            color = LocalAppColors.current.primaryText,
            modifier = Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(16.dp))
                .clickableWithRipple { onFirstAction?.invoke() }
                .padding(8.dp),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}

/**
 * Stacks the actions in a right-aligned column with the first on top; unlike textButtonRow, labels
 * have no line limit or ellipsis, so long text wraps.
 */
@Composable
internal fun textButtonRowSpaced(
    @StringRes firstActionText: Int, @StringRes secondActionText: Int, onFirstAction: (() -> Unit)?, onSecondAction: (() -> Unit)?
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 26.dp, bottom = 10.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.End
    ) {
        Text(
            text = stringResource(firstActionText),
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            lineHeight = 16.sp,
            color = LocalAppColors.current.primaryText,
            modifier = Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(16.dp))
                .clickableWithRipple { onFirstAction?.invoke() }
                .padding(8.dp)
        )
        Text(
            text = stringResource(secondActionText),
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            lineHeight = 16.sp,
            color = LocalAppColors.current.primaryText,
            modifier = Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(16.dp))
                .clickableWithRipple { onSecondAction?.invoke() }
                .padding(8.dp)
        )
    }
}

/**
 * Places one action at the right end of a full-width box, with the same padding and tap area as
 * the other rows.
 */
@Composable
internal fun singleTextButtonRow(
    @StringRes firstActionText: Int, onFirstAction: (() -> Unit)?
) {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 26.dp, bottom = 10.dp),
        contentAlignment = Alignment.CenterEnd
    ) {
        Text(
            text = stringResource(firstActionText),
            fontWeight = FontWeight.Normal,
            fontSize = 14.sp,
            lineHeight = 16.sp,
            color = LocalAppColors.current.primaryText,
            modifier = Modifier
                .padding(8.dp)
                .clip(RoundedCornerShape(16.dp))
                .clickableWithRipple { onFirstAction?.invoke() }
                .padding(8.dp)
        )
    }
}
