/*
 * Pieces of the app's own dialog: Dialog supplies the platform window and a themed card column,
 * and callers fill it with DialogTitle, DialogText and DialogButtonsRow in that order. Colours are
 * read from LocalAppColors during composition, so they follow the active theme.
 */
package dialogs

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
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.DialogProperties
import app.theme.LocalAppColors

/**
 * A dialog window with the app's card: [content] stacks a [DialogTitle], a [DialogText] and a
 * [DialogButtonsRow]. A dialog that is not [cancelable] ignores back presses and taps outside.
 */
@Composable
fun Dialog(onDismissRequest: () -> Unit, cancelable: Boolean, content: @Composable ColumnScope.() -> Unit) {
    // When cancelable is false, back presses and outside taps no longer call onDismissRequest, so
    // the caller must close the dialog itself by no longer composing it.
    androidx.compose.ui.window.Dialog(
        onDismissRequest = onDismissRequest,
        properties = DialogProperties(dismissOnBackPress = cancelable, dismissOnClickOutside = cancelable),
    ) {
        // background comes before padding, so the rounded surface also covers the 24 and 20 dp
        // insets around the content.
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .background(LocalAppColors.current.surface, RoundedCornerShape(16.dp))
                .padding(horizontal = 24.dp, vertical = 20.dp),
            content = content,
        )
    }
}

@Composable
fun DialogTitle(text: String) {
    // The 8 dp bottom padding sets the gap between the title and the text.
    Text(
        text = text,
        modifier = Modifier.padding(bottom = 8.dp),
        color = LocalAppColors.current.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

@Composable
fun DialogText(text: String) {
    Text(text = text, color = LocalAppColors.current.textSecondary, fontSize = 14.sp)
}

/** The dialog's buttons, in one row at its end. */
@Composable
fun DialogButtonsRow(content: @Composable RowScope.() -> Unit) {
    // The 16 dp top padding separates the buttons from the text above; Arrangement.End packs them
    // at the trailing edge, which is the right in left-to-right layouts.
    Row(
        modifier = Modifier.fillMaxWidth().padding(top = 16.dp),
        horizontalArrangement = Arrangement.End,
        content = content,
    )
}
