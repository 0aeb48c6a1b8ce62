/*
 * Draws a compact header row: a tinted icon followed by a single title, on a rounded background in
 * the header colour. The icon comes from a drawable resource ID. Both the icon tint and the text
 * colour come from the current chat theme. The caller's modifier sets the size and placement.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors

@Composable
fun TitledHeader(
    modifier: Modifier = Modifier,
    @DrawableRes iconRes: Int,
    title: String,
) {
    // Background comes before padding, so the rounded fill covers the 4dp start and 8dp end
    // insets. The icon and text sit inside the fill.
    Row(
        modifier = modifier
            .background(LocalChatColors.current.headerBackground, RoundedCornerShape(8.dp))
            .padding(start = 4.dp, end = 8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // A null content description leaves the icon without a spoken label, so the title text is
        // what gets announced.
        Image(
            painter = painterResource(iconRes),
            contentDescription = null,
            modifier = Modifier.padding(vertical = 2.dp),
            colorFilter = ColorFilter.tint(LocalChatColors.current.iconTint)
        )
        // With no maxLines set, a long title wraps onto more lines and the row grows taller.
        Text(
            text = title,
            modifier = Modifier.padding(start = 4.dp, top = 4.dp, bottom = 4.dp),
            color = LocalChatColors.current.textPrimary,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
        )
    }
}
