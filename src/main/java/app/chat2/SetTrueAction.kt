/*
 * Sets the given Compose state to true each time it is invoked.
 */
package app.chat2

import androidx.compose.runtime.MutableState

class SetTrueAction(private val state: MutableState<Boolean>) : () -> Unit {
    override fun invoke() {
        state.value = true
    }
}
