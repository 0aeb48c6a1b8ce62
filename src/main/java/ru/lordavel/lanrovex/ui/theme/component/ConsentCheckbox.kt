/*
 * Draws a consent row made of a square check indicator followed by annotated text. The checkbox
 * holds no state of its own: the caller owns checked, and gets the flipped value through onClick
 * when the row or the text is tapped. ClickableText also passes the character offset of a tap to
 * annotationClick, so the caller can act on annotated spans such as links.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.ClickableText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.ChatTheme
import app.ui.clickableWithRipple
import ru.lordavel.lanrovex.R

/**
 * Tapping the row or the text calls onClick(!checked); the indicator changes only when the caller
 * recomposes with the new value.
 */
@Composable
fun ConsentCheckbox(
  modifier: Modifier = Modifier,
  contentPadding: PaddingValues = PaddingValues(),
  title: AnnotatedString,
  annotationClick: (Int) -> Unit,
  checked: Boolean,
  onClick: (Boolean) -> Unit,
) {
  // contentPadding is applied after clickableWithRipple, so the padded area also responds to taps.
  Row(
    modifier = modifier.clickableWithRipple { onClick(!checked) }.padding(contentPadding),
    horizontalArrangement = Arrangement.spacedBy(12.dp),
    verticalAlignment = Alignment.Top
  ) {
    CheckIndicator(checked)
    // weight(1f) gives the text the width left after the 24 dp indicator and the 12 dp spacing.
    // The text carries both a clickable modifier that toggles and ClickableText's offset callback.
    ClickableText(
      text = title,
      modifier = Modifier.weight(1f).clickable { onClick(!checked) },
      style = ChatTheme.typography.text16Reg.copy(
        color = ChatTheme.colors.textColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.W600,
        letterSpacing = 0.sp,
        textAlign = TextAlign.Start,
        lineHeight = 18.sp
      ),
      overflow = TextOverflow.Ellipsis,
      onClick = annotationClick
    )
  }
}

/**
 * Draws a 24 dp square with 4 dp rounded corners, filled and showing a tinted check icon when
 * checked, and only outlined otherwise.
 */
@Composable
fun CheckIndicator(checked: Boolean) = with(ChatTheme) {
  val shape = RoundedCornerShape(4.dp)
  // The accent color is the fill when checked and the 1 dp border when unchecked.
  val borderColor = colors.accent

  // Filled box when checked, outlined box otherwise.
  val modifier = Modifier
    .size(24.dp)
    .then(
      if (checked) Modifier.background(borderColor, shape) else Modifier.border(1.dp, borderColor, shape)
    )

  Box(
    modifier = modifier,
    contentAlignment = Alignment.Center
  ) {
    if (checked) {
      Image(
        painter = painterResource(R.drawable.ic_check),
        contentDescription = null,
        colorFilter = ColorFilter.tint(colors.checkColor)
      )
    }
  }
}
