package app.insurance.form

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/**
 * Отображение сообщения об ошибке.
 *
 * Перед первым символом "8" в сообщении вставляется перевод строки.
 *
 * @param state Состояние с сообщением об ошибке
 */
@Composable
fun ErrorMessageText(state: AddPolicyState.Error) {
    // Перенос строки перед первой "8"
    val formattedMessage = state.message.replaceFirst("8", "\n8")

    // Only the first "8" gets a break, for example "Error 812" becomes "Error \n812". A message
    // without "8" is shown unchanged.
    Text(
        text = formattedMessage,
        modifier = Modifier.padding(16.dp),
    )
}
