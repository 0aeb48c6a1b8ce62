/*
 * Click handler that flips the expanded flag and always resets the selected flag to false.
 */
package ru.lordavel.lanrovex.ui.theme.component

import androidx.compose.runtime.MutableState

class ToggleStatesAction(
    private val expandedState: MutableState<Boolean>,
    private val selectedState: MutableState<Boolean>,
): () -> Unit
{
    override fun invoke() {
        expandedState.value = !expandedState.value
        selectedState.value = false
    }
}
