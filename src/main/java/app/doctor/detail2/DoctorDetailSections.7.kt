package app.doctor.detail2

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DropdownMenu
import androidx.compose.material.DropdownMenuItem
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import app.model4.Doctor
import app.model4.OrderType
import app.theme.ChatTheme.LocalChatColors
import app.theme.ChatTheme.LocalChatTypography
import app.ui.clickableWithoutRipple
import ru.lordavel.lanrovex.R
import ru.lordavel.lanrovex.ui.theme.component.cardBackground

object DoctorDetailSections {

    @Composable
    fun EnumDropdown(
        modifier: Modifier = Modifier,
        selected: OrderType,
        onSelect: (OrderType) -> Unit
    ) {
        // Menu open state is local. It resets to closed whenever this composable leaves the
        // composition.
        var expanded by remember { mutableStateOf(false) }
        // Width of the anchor row in pixels, used to size the dropdown menu
        var mechTextFieldSize by remember { mutableStateOf(0) }
        val iconColor = LocalChatColors.current.iconColor
        Box(modifier = modifier.fillMaxWidth().padding(horizontal = 16.dp)) {
            Row(
                modifier = Modifier
                    .clip(RoundedCornerShape(8.dp))
                    .clickableWithoutRipple {
                        // Tapping the row toggles the menu rather than only opening it.
                        expanded = !expanded
                    }
                    .onSizeChanged { size -> mechTextFieldSize = size.width },
                horizontalArrangement = Arrangement.spacedBy(8.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Image(
                    painter = painterResource(id = R.drawable.ic_sort_m),
                    contentDescription = null,
                    colorFilter = ColorFilter.tint(iconColor)
                )

                Text(
                    text = stringResource(id = selected.titleRes),
                    modifier = Modifier.weight(1f),
                    color = LocalChatColors.current.textPrimary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = LocalChatTypography.current.title16Medium
                )
            }

            DropdownMenu(
                expanded = expanded,
                onDismissRequest = { expanded = false },
                modifier = Modifier.width(with(LocalDensity.current) { mechTextFieldSize.toDp() })
            ) {
                // values() builds a new array on every call. Remembering it avoids that work on
                // each recomposition, and the items follow the enum's declaration order.
                val types = remember { OrderType.values() }
                types.forEach { type ->
                    val textColor = if (type == selected) LocalChatColors.current.selectedText else LocalChatColors.current.textPrimary
                    DropdownMenuItem(
                        onClick = {
                            onSelect(type)
                            expanded = false
                        }
                    ) {
                        Text(
                            text = stringResource(id = type.titleRes),
                            color = textColor
                        )
                    }
                }
            }
        }
    }


    @Composable
    fun Caption(
        modifier: Modifier = Modifier,
        text: String
    ) {
        Text(
            text = text,
            modifier = modifier.fillMaxWidth(),
            color = LocalChatColors.current.textPrimary,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium,
            textAlign = TextAlign.Start,
            lineHeight = 16.sp,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
    }


    @Composable
    fun KeyValueRow(
        modifier: Modifier = Modifier,
        key: String,
        value: String
    ) {
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp)
                .cardBackground()
                .padding(8.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = key,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textPrimary,
                overflow = TextOverflow.Ellipsis,
                style = LocalChatTypography.current.title16Medium
            )
            Text(
                text = value,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textSecondary,
                overflow = TextOverflow.Ellipsis,
                style = LocalChatTypography.current.text14Reg
            )
        }
    }

    @Composable
    fun ItemDetails(
        modifier: Modifier = Modifier,
        doctor: Doctor
    ) {

        // Titles are joined in list order, so ["A", "B"] becomes "A, B". An empty list gives an
        // empty string, but that Text still takes its slot and 8dp spacing.
        val specizations = doctor.specializationList.map { it.title }
        val spec = specizations.joinToString(separator = ", ")
        Column(
            modifier = modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp)
        ) {
            Text(
                text = doctor.fullName,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textPrimary,
                fontSize = 20.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
                lineHeight = 24.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Text(
                text = spec,
                modifier = Modifier.fillMaxWidth(),
                color = LocalChatColors.current.textTertiary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Normal,
                textAlign = TextAlign.Center,
                lineHeight = 16.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
        }
    }

}
