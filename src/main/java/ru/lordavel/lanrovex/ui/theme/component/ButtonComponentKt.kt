/*
 * Draws a single-row button whose look comes from three enums: buttonType picks the background,
 * border and colors, buttonSize supplies corner radii, paddings and icon and text sizes, and
 * buttonShape picks which radius to clip with. The shape, the style modifier and the click
 * modifier are built first, then chained onto the caller's modifier before padding is added. The
 * row then lays out an optional start icon, one line of centered text that ellipsizes, and either
 * a progress spinner or an optional end icon. All colors are read from LocalAppColors, so they
 * follow the current theme.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.annotation.DrawableRes
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.LocalAppColors
import app.ui.clickableWithRipple
import app.ui.dpToPx
import androidx.compose.ui.text.font.FontWeight

@Composable
fun Button(
    modifier: Modifier = Modifier,
    buttonType: ButtonStyle,
    buttonSize: ButtonSize,
    buttonShape: ButtonShape,
    enabled: Boolean = true,
    text: String,
    onClick: () -> Unit,
    isLoading: Boolean = false,
    @DrawableRes iconStart: Int? = null,
    @DrawableRes iconEnd: Int? = null,
) {

    val isEnabled = enabled

    // по клику ripple — только если кнопка активна
    val buttonModifier = if (isEnabled) {
        // When disabled, no clickable modifier is attached at all, so taps neither ripple nor call
        // onClick; isLoading plays no part in this choice.
        Modifier.clickableWithRipple(onClick = onClick)
    } else {
        Modifier
    }

    // ROUNDED and DEFAULT differ only in which corner radius of buttonSize they take.
    val shapeMod = when (buttonShape) {
        ButtonShape.ROUNDED -> RoundedCornerShape(buttonSize.circleCornerRadius)
        ButtonShape.DEFAULT -> RoundedCornerShape(buttonSize.roundedCornerRadius)
    }

    // style modifier, text color, icon tint
    val (baseMod, textColor, contentColor) = when (buttonType) {
        // Beyond the icons, contentColor also tints the loading spinner.
        ButtonStyle.PRIMARY -> {
            if (isEnabled) {
                val base = Modifier.background(LocalAppColors.current.buttonPrimary)
                Triple(base, LocalAppColors.current.onButtonPrimary, LocalAppColors.current.onButtonPrimary)
            } else {
                val base = Modifier.background(LocalAppColors.current.buttonDisabled)
                // A disabled PRIMARY button keeps the enabled text color; only the background and
                // the icon and loader tint switch to disabled colors.
                Triple(base, LocalAppColors.current.onButtonPrimary, LocalAppColors.current.onButtonDisabled)
            }
        }

        ButtonStyle.OUTLINE -> {
            if (isEnabled) {
                // The border gets the same shape as the clip, so the 2dp outline follows the
                // rounded corners rather than a rectangle.
                val base = Modifier
                    .border(2.dp, LocalAppColors.current.buttonPrimary, shapeMod)
                Triple(base, LocalAppColors.current.textAccent, LocalAppColors.current.iconPrimary)
            } else {
                val base = Modifier
                    .border(2.dp, LocalAppColors.current.buttonDisabled, shapeMod)
                Triple(base, LocalAppColors.current.textDisabled, LocalAppColors.current.iconDisabled)
            }
        }

        ButtonStyle.LIGHT -> {
            if (isEnabled) {
                // animateColorAsState fades the fill when the theme color changes. The enabled and
                // disabled branches each hold their own animation state, so toggling enabled swaps
                // the color at once.
                val base = Modifier
                    .background(animateColorAsState(LocalAppColors.current.buttonFill).value)
                Triple(base, LocalAppColors.current.textPrimary, LocalAppColors.current.iconPrimary)
            } else {
                val base = Modifier
                    .background(animateColorAsState(LocalAppColors.current.buttonDisabled).value)
                Triple(base, LocalAppColors.current.onButtonPrimary, LocalAppColors.current.onButtonDisabled)
            }
        }

        // The GHOST style has no background or border. Only its colors change with enabled.
        ButtonStyle.GHOST -> {
            if (isEnabled) {
                val base: Modifier = Modifier
                Triple(
                    base,
                    LocalAppColors.current.textPrimary,
                    LocalAppColors.current.iconPrimary
                )
            } else {
                val base: Modifier = Modifier
                Triple(
                    base,
                    LocalAppColors.current.textDisabled,
                    LocalAppColors.current.iconDisabled
                )
            }
        }
    }

    // Clip comes first so that both the background and the ripple are cut to the button shape,
    // while the caller's modifier stays outermost.
    val backgroundAndClick = modifier
        .clip(shapeMod)
        .then(baseMod)
        .then(buttonModifier)

    // Padding is added inside the clickable and background modifiers, so taps on the padding still
    // count and the background fills it.
    val padded = backgroundAndClick.padding(
        horizontal = buttonSize.horizontalPadding,
        vertical = buttonSize.verticalPadding
    )


    // === разметка ===
    Row(
        modifier = padded,
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // 1) start icon
        iconStart?.let { res ->
            Image(
                painter = painterResource(res),
                contentDescription = null,
                modifier = Modifier.size(buttonSize.iconSize),
                colorFilter = ColorFilter.tint(contentColor)
            )
        }


        // 2) текст
        Text(
            text = text,
            modifier = Modifier.weight(1f),
            color = textColor,
            fontSize = buttonSize.textSize.dpToPx(),
            fontWeight = FontWeight.Medium,
            letterSpacing = 0.sp,
            textAlign = TextAlign.Center,
            lineHeight = buttonSize.textSize.dpToPx(),
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )

        // 3) loader или end icon
        if (isLoading) {
            // While loading, the spinner takes the end icon's place at the same size, so the
            // button width does not jump; iconEnd is not drawn then.
            CircularProgressIndicator(
                modifier = Modifier.size(buttonSize.iconSize),
                color = contentColor,
                strokeWidth = 2.dp
            )
        } else iconEnd?.let { res ->
            Image(
                painter = painterResource(res),
                contentDescription = null,
                modifier = Modifier.size(buttonSize.iconSize),
                colorFilter = ColorFilter.tint(contentColor)
            )
        }
    }

}
