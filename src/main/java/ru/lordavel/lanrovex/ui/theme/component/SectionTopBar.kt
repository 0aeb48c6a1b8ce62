package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors
import app.ui.clickableWithRipple

/** A screen section's top bar: its title and a close button at the end. */
@Composable
fun SectionTopBar(
    modifier: Modifier = Modifier,
    title: String,
    onCloseClick: () -> Unit,
    backgroundColor: Color,
) {
    Row(
        modifier = modifier.background(backgroundColor).padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = title,
            modifier = Modifier.weight(1f),
            color = LocalAppColors.current.textPrimary,
            fontSize = 18.sp,
            fontWeight = FontWeight.SemiBold,
            maxLines = 1,
            overflow = TextOverflow.Ellipsis,
        )
        CloseIcon(modifier = Modifier.clickableWithRipple(onCloseClick))
    }
}
