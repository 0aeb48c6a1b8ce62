/*
 * Holds reusable Compose content for the KTG search UI.
 */
package ui.ktg.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.theme.ChatTheme

import ru.lordavel.lanrovex.R

object SearchComposables {
/**
 * Typed as a RowScope lambda so it can be passed as a button's content slot. It draws the continue
 * label from string resources in the theme's button text colour, centred, with vertical padding.
 */
val continueButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.ktg_instruction_btn_continue),
        modifier = Modifier.padding(vertical = 6.dp).wrapContentWidth(),
        color = ChatTheme.LocalChatColors.current.buttonText,
        fontSize = 16.sp,
        textAlign = TextAlign.Center,
    )
}


}
