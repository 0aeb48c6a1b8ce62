package ui.ktg.search

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource

import app.theme.ChatTheme

import e2.h_2

import ru.lordavel.lanrovex.R

import w.t1_2

import app.ble.b0_2

object SearchComposables {
/**
 * The label is stored once as a value, so every caller reuses the same lambda instance rather than
 * building a new one.
 */
val continueButtonContent: @Composable RowScope.() -> Unit = {
    Text(
        text = stringResource(R.string.ktg_instruction_btn_continue),
        modifier = t1_2.h(
            b0_2.D(Modifier, 0.0f, 6, 1),
        ),
        color = ChatTheme.LocalChatColors.current.buttonText,
        fontSize = be.a_2.v(16),
        textAlign = h_2(3),
    )
}


}
