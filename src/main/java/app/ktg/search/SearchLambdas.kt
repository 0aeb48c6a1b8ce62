/*
 * Holds the Continue button's content as a ready composable lambda, so the button gets its row
 * content from one shared value.
 */
package app.ktg.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.theme.LocalChatColors
import ru.lordavel.lanrovex.R

object SearchLambdas {

    val SearchScreenLambda: @Composable RowScope.() -> Unit = { ContinueButtonContent() }

    @Composable
    private fun ContinueButtonContent() {
        // fillMaxWidth with centered alignment keeps the label centred across the button row; the
        // colour comes from the theme's LocalChatColors.
        Text(
            text = stringResource(R.string.ktg_instruction_btn_continue),
            modifier = Modifier.padding(vertical = 6.dp).fillMaxWidth(),
            color = LocalChatColors.current.buttonText,
            fontSize = 16.sp,
            textAlign = TextAlign.Center
        )
    }
}
