/*
 * Renders a single-line text input on top of BasicTextField, styled by three parameters: the size
 * gives corners, font metrics, padding and icon size, the shape picks which corner radius applies,
 * and the type picks a filled background or a 1dp border. The field keeps no state of its own, so
 * the caller must pass each edited value back through value after onValueChange. Inside the
 * decoration box, a row places an optional leading icon, the weighted text area with its
 * placeholder, and an optional trailing icon.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.ui.text.font.FontWeight
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.input.VisualTransformation
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.clickableWithoutRipple
import app.theme.LocalChatColors
import app.theme.LocalChatTypography

/**
 * The icon parameters are drawable resource ids given to painterResource, and a null id leaves
 * that icon out. A null tint draws the icon in its own colors.
 */
@Composable
fun DecoratedTextField(
    modifier: Modifier,
    textInputSize: TextInputSize,
    textInputType: TextInputType,
    textInputShape: CardShape,
    value: String,
    onValueChange: (String) -> Unit,
    label: String = "",
    enabled: Boolean = true,
    keyboardOptions: KeyboardOptions = KeyboardOptions.Default,
    keyboardActions: KeyboardActions = KeyboardActions.Default,
    visualTransformation: VisualTransformation = VisualTransformation.None,
    leadingIcon: Int? = null,
    onLeadingIconClick: (() -> Unit)? = null,
    leadingIconTint: Color? = null,
    trailingIcon: Int? = null,
    onTrailingIconClick: (() -> Unit)? = null,
    trailingIconTint: Color? = null
) {
    // DEFAULT takes cornerB and ROUNDED takes cornerA from the size. The same shape is used for
    // the row clip and for the outlined border, so the two always match.
    val textOuterCorner = when (textInputShape) {
        CardShape.DEFAULT -> RoundedCornerShape(textInputSize.cornerB)
        CardShape.ROUNDED -> RoundedCornerShape(textInputSize.cornerA)
    }
    // Only attributes of text16Reg other than color, font size, weight and line height survive,
    // because those four are overridden here. The weight is always Medium.
    val textStyle = LocalChatTypography.current.text16Reg.copy(
        color = LocalChatColors.current.textPrimary,
        fontSize = textInputSize.fontSize,
        fontWeight = FontWeight.Medium,
        lineHeight = textInputSize.lineHeight
    )

    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        enabled = enabled,
        textStyle = textStyle,
        keyboardOptions = keyboardOptions,
        keyboardActions = keyboardActions,
        maxLines = 1,
        visualTransformation = visualTransformation,
        cursorBrush = SolidColor(LocalChatColors.current.cursor),
        decorationBox = { innerTextField ->
            // Outlined inputs draw a border, the other types a filled background.
            val decoration = when (textInputType) {
                // The background is rectangular; the visible rounding comes from the clip that is
                // applied to the Row before this modifier.
                TextInputType.PRIMARY -> Modifier.background(textInputType.color, RectangleShape)
                TextInputType.SECONDARY -> Modifier.background(textInputType.color, RectangleShape)
                // The 1dp border follows textOuterCorner, so its outline lines up with the clipped
                // corners.
                TextInputType.OUTLINED -> Modifier.border(1.dp, textInputType.color, textOuterCorner)
            }

            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(textOuterCorner)
                    .then(decoration)
                    .padding(
                        horizontal = textInputSize.paddingStart,
                        vertical = textInputSize.paddingTop
                    ),
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A click modifier is added only when onLeadingIconClick is non-null; otherwise
                // the empty Modifier leaves the icon inert.
                if (leadingIcon != null) {
                    Image(
                        painter = painterResource(leadingIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(textInputSize.size)
                            .then(onLeadingIconClick?.let { Modifier.clickableWithoutRipple(it) } ?: Modifier),
                        colorFilter = leadingIconTint?.let { ColorFilter.tint(it) }
                    )
                }
                // weight(1f) gives the text area the width left after the icons and the 8dp gaps.
                // The placeholder and the inner field share this Box, and the field is drawn
                // later, so it sits on top of the label.
                Box(modifier = Modifier.weight(1f)) {
                    // The placeholder uses a fixed 16sp font with a 20sp line height instead of
                    // textInputSize, so at other sizes it can differ from the typed text.
                    if (value.isEmpty()) {
                        Text(
                            text = label,
                            color = LocalChatColors.current.placeholder,
                            fontSize = 16.sp,
                            fontWeight = FontWeight.Normal,
                            textAlign = TextAlign.Start,
                            lineHeight = 20.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // BasicTextField expects this call exactly once inside decorationBox; it draws
                    // the editable text and the cursor.
                    innerTextField()
                }
                // Unlike the leading icon, this one always gets clickableWithoutRipple. When
                // onTrailingIconClick is null, a tap simply does nothing.
                if (trailingIcon != null) {
                    Image(
                        painter = painterResource(trailingIcon),
                        contentDescription = null,
                        modifier = Modifier
                            .size(textInputSize.size)
                            .clickableWithoutRipple { onTrailingIconClick?.invoke() },
                        colorFilter = trailingIconTint?.let { ColorFilter.tint(it) }
                    )
                }
            }
        }
    )
}
