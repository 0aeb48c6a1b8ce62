/*
 * Shows a one-line row with the consultation price title at the start and the price at the end,
 * colored from the app palette. A positive price is formatted into the price string resource. Zero
 * or a negative price shows the free-of-charge resource instead.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalAppColors
import ru.lordavel.lanrovex.R

@Composable
fun PriceText(modifier: Modifier = Modifier, price: Long) {
    // price fills both format arguments of the resource; e.g. 1500 is passed as 1500 and 1500.
    val priceString = if (price > 0) stringResource(
        R.string.consultation_price_value,
        price,
        price
    ) else stringResource(R.string.consultation_price_value_free)

    val titleString = stringResource(R.string.consultation_price_title)

    val colors = LocalAppColors.current

    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {

        // weight(1f) gives the title all width the price leaves over, so the title is the one cut
        // with an ellipsis on narrow screens.
        Text(
            modifier = Modifier.weight(1f),
            text = titleString,
            color = colors.primaryText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )

        // Without a weight, the price is measured at its own width first and stays whole unless it
        // alone exceeds the row.
        Text(
            text = priceString,
            color = colors.accentText,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.End,
            lineHeight = 18.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }
}
