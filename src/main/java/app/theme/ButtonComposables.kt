/*
 * Draws the app's single button composable. It picks a corner shape, colors and a text style from
 * the type, size and shape enums and the enabled flag. It then lays out an optional start icon,
 * optional text, and either a loading spinner or an end icon in a centered row. Colors and
 * typography come from LocalAppColors and LocalAppTypography, so the button must be composed under
 * whatever provides those locals.
 */
package app.theme

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp

@Composable
fun Button(
    modifier: Modifier = Modifier,
    buttonType: ButtonType,
    buttonSize: ButtonSize,
    buttonShape: ButtonShape,
    enabled: Boolean = true,
    text: String? = null,
    onClick: () -> Unit,
    loading: Boolean = false,
    @DrawableRes iconStart: Int? = null,
    @DrawableRes iconEnd: Int? = null
) {
    // When disabled, the plain Modifier is used, so the row has no click handler and onClick is
    // never called.
    val clickModifier = if (enabled) Modifier.noRippleClickable(onClick) else Modifier
    // The shape enum only chooses which of the size's two radii to use; the radius values
    // themselves come from buttonSize.
    val shape = when (buttonShape) {
        ButtonShape.DEFAULT -> RoundedCornerShape(buttonSize.defaultCornerRadius)
        ButtonShape.SECONDARY -> RoundedCornerShape(buttonSize.secondaryCornerRadius)
    }
    // Background/border modifier, text color and icon tint for the button type and state
    val (backgroundModifier, textColor, iconColor) = when (buttonType) {
        ButtonType.PRIMARY -> if (enabled) {
            Triple(
                Modifier.background(LocalAppColors.current.primary),
                LocalAppColors.current.onPrimary,
                LocalAppColors.current.onPrimary
            )
        } else {
            Triple(
                Modifier.background(LocalAppColors.current.disabled),
                LocalAppColors.current.onPrimary,
                LocalAppColors.current.onDisabled
            )
        }
        // Secondary buttons have no fill, and the border is drawn with the same shape so it
        // follows the clipped corners.
        ButtonType.SECONDARY -> if (enabled) {
            Triple(
                Modifier.border(2.dp, LocalAppColors.current.primary, shape),
                LocalAppColors.current.secondary,
                LocalAppColors.current.iconTint
            )
        } else {
            Triple(
                Modifier.border(2.dp, LocalAppColors.current.disabled, shape),
                LocalAppColors.current.disabledText,
                LocalAppColors.current.disabledIconTint
            )
        }
        // The tertiary fill goes through animateColorAsState, so a change in the theme color fades
        // in rather than switching at once.
        ButtonType.TERTIARY -> if (enabled) {
            Triple(
                Modifier.background(animateColorAsState(LocalAppColors.current.tertiary).value),
                LocalAppColors.current.buttonText,
                LocalAppColors.current.iconTint
            )
        } else {
            Triple(
                Modifier.background(animateColorAsState(LocalAppColors.current.disabled).value),
                LocalAppColors.current.onPrimary,
                LocalAppColors.current.onDisabled
            )
        }
        // Quaternary buttons add no background or border, only colored text and icons.
        ButtonType.QUATERNARY -> if (enabled) {
            Triple(
                Modifier,
                LocalAppColors.current.buttonText,
                LocalAppColors.current.iconTint
            )
        } else {
            Triple(
                Modifier,
                LocalAppColors.current.disabledText,
                LocalAppColors.current.disabledIconTint
            )
        }
    }
    val textStyle = when (buttonSize) {
        ButtonSize.DEFAULT -> LocalAppTypography.current.defaultButton
        ButtonSize.SECONDARY -> LocalAppTypography.current.secondaryButton
        ButtonSize.TERTIARY -> LocalAppTypography.current.tertiaryButton
    }
    // Order matters here. Clip comes before the background so the fill takes the shape's corners,
    // and the click modifier sits inside the clip so its indication is drawn within the shape.
    // Padding comes last, so the padded area is still part of the clickable region.
    Row(
        modifier = modifier
            .widthIn(min = buttonSize.minWidth)
            .height(buttonSize.height)
            .clip(shape)
            .then(backgroundModifier)
            .then(clickModifier)
            .padding(horizontal = buttonSize.horizontalPadding),
        horizontalArrangement = Arrangement.spacedBy(8.dp, Alignment.CenterHorizontally),
        verticalAlignment = Alignment.CenterVertically
    ) {
        if (iconStart != null) {
            TintedIcon(Modifier, buttonSize.iconSize, iconStart, iconColor)
        }
        // With no text the row holds only icons, which gives an icon-only button; long text is cut
        // to one line with an ellipsis.
        if (text != null) {
            Text(
                text = text,
                modifier = Modifier,
                color = textColor,
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle
            )
        }
        // Loading takes the end slot: the spinner replaces iconEnd, uses the icon size and is
        // always white whatever the button type.
        if (loading) {
            CircularProgressIndicator(
                modifier = Modifier.size(buttonSize.iconSize),
                color = Color.White,
                strokeWidth = 2.dp
            )
        } else if (iconEnd != null) {
            TintedIcon(Modifier, buttonSize.iconSize, iconEnd, iconColor)
        }
    }
}
