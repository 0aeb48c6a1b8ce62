/*
 * Draws a single-line search input with a rounded, colored background, a search icon and a
 * placeholder. The text is hoisted: the field shows value and reports each edit through
 * onValueChange, so the caller must store the new text for typing to appear. The decoration box
 * wraps the inner text field with the icon and the placeholder, both drawn in the hint color,
 * while typed text uses the primary color and cursor color from the same palette.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors
import app.theme.ChatFontFamily
import ru.lordavel.lanrovex.R

/**
 * The placeholder default is a string resource read during composition, so callers may pass any
 * other text. The background color is applied inside the decoration row after clipping, not to the
 * outer modifier.
 */
@Composable
fun SearchField(
    modifier: Modifier = Modifier,
    background: Color,
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String = stringResource(R.string.search_hint)
) {
    val colors = LocalAppColors.current
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        modifier = modifier,
        textStyle = TextStyle(
            color = colors.primaryText,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            fontFamily = ChatFontFamily,
            lineHeight = 16.sp
        ),
        singleLine = true,
        cursorBrush = SolidColor(colors.cursor),
        decorationBox = { innerTextField ->
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(8.dp))
                    .background(background)
                    .padding(start = 8.dp, top = 8.dp, end = 16.dp, bottom = 8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // A null contentDescription marks the icon as decorative, so accessibility
                // services skip it.
                Image(
                    painter = painterResource(R.drawable.ic_search),
                    contentDescription = null,
                    modifier = Modifier.padding(end = 4.dp),
                    colorFilter = ColorFilter.tint(colors.hintText)
                )
                // Box stacks the placeholder and the inner text field at the same start position,
                // so the hint sits exactly where typed text begins.
                Box {
                    // Placeholder is shown only while the field is empty
                    if (value.isEmpty()) {
                        Text(
                            text = placeholder,
                            modifier = Modifier.fillMaxWidth(),
                            color = colors.hintText,
                            fontSize = 14.sp,
                            fontWeight = FontWeight.Medium,
                            textAlign = TextAlign.Start,
                            lineHeight = 16.sp,
                            overflow = TextOverflow.Ellipsis,
                            maxLines = 1
                        )
                    }
                    // The inner text field must be called once in the decoration box; it is drawn
                    // after the placeholder and so lies on top of it.
                    innerTextField()
                }
            }
        }
    )
}
