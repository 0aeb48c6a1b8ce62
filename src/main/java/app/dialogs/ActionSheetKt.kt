/*
 * Provides Compose building blocks for a centred, dialog-style action sheet. actionSheet wraps the
 * given content in a themed Dialog as a vertical column with a rounded, shadowed card look and
 * 16dp gaps between children. Inside it, actionSheetContainer lays out a horizontal row in which
 * each actionSheetButton takes an equal share of the width, while heading and caption draw
 * full-width text in two sizes with colours from LocalChatColors. The row, heading and caption
 * each pad 16dp horizontally, so their contents share one inset inside the card.
 */
package app.dialogs

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.theme.LocalChatColors
import ui.theme.ThemedContent
import ru.lordavel.lanrovex.ui.theme.component.Button
import ru.lordavel.lanrovex.ui.theme.component.ButtonShape
import ru.lordavel.lanrovex.ui.theme.component.ButtonSize
import ru.lordavel.lanrovex.ui.theme.component.ButtonStyle

@Composable
internal fun actionSheet(
    onDismiss: () -> Unit,
    dismissable: Boolean,
    content: @Composable ColumnScope.() -> Unit,
): Unit {
    ThemedContent {
        // When dismissable is false, neither back press nor a tap outside calls onDismiss, so the
        // dialog stays until the caller stops composing it. In the modifier chain the outer 16dp
        // padding keeps the card off the window edges. The shadow comes before the clip so it is
        // not cut away, the background follows the clip so it fills the rounded shape, and the
        // final vertical padding insets the content inside the card.
        Dialog(
            onDismissRequest = onDismiss,
            properties = DialogProperties(
                dismissOnBackPress = dismissable,
                dismissOnClickOutside = dismissable
            ),
            content = {
                Column(
                    modifier = Modifier
                            .fillMaxWidth()
                            .padding(16.dp)
                            .shadow(elevation = 8.dp)
                            .clip(shape = RoundedCornerShape(size = 8.dp))
                            .background(
                                color = LocalChatColors.current.background,
                            )
                            .padding(vertical = 16.dp),
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    content = content,
                )
            }
        )
    }
}

@Composable
fun RowScope.actionSheetButton(
    text: String,
    type: ButtonStyle,
    onClick: () -> Unit,
): Unit {
    // Weight 1 with fill splits the free width equally among the buttons. For example, two buttons
    // in a 328dp row with 8dp spacing get (328 − 8) / 2 = 160dp each.
    Button(
        text = text,
        buttonType = type,
        buttonSize = ButtonSize.M,
        buttonShape = ButtonShape.DEFAULT,
        modifier = Modifier.weight(weight = 1f, fill = true),
        onClick = onClick,
    )
}

@Composable
fun actionSheetContainer(
    modifier: Modifier = Modifier,
    content: @Composable RowScope.() -> Unit,
): Unit {
    // Buttons are spaced 8dp apart and centred vertically, so buttons of different heights line up
    // on one axis.
    Row(
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
        content = content
    )
}

@Composable
fun caption(
    value: String,
    modifier: Modifier = Modifier,
    centered: Boolean = false,
): Unit {
    // The centered flag only switches the alignment. Line height equals the 16sp font size, which
    // keeps wrapped caption lines tight.
    Text(
        text = value,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        color = LocalChatColors.current.captionColor,
        fontSize = 16.sp,
        fontWeight = FontWeight.Medium,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start,
        lineHeight = 16.sp,
        overflow = TextOverflow.Ellipsis,
    )
}

@Composable
fun heading(
    value: String,
    modifier: Modifier = Modifier,
    centered: Boolean = false,
): Unit {
    // Laid out like caption but larger, with 20sp SemiBold text on 24sp lines in the heading
    // colour.
    Text(
        text = value,
        modifier = modifier
            .fillMaxWidth()
            .padding(horizontal = 16.dp),
        color = LocalChatColors.current.headingColor,
        fontSize = 20.sp,
        fontWeight = FontWeight.SemiBold,
        textAlign = if (centered) TextAlign.Center else TextAlign.Start,
        lineHeight = 24.sp,
        overflow = TextOverflow.Ellipsis,
    )
}
