/*
 * Chooses, for each view state, between the name form built from the constructor's values and a
 * full-area loader that swallows taps. It keeps no state of its own, so one instance serves every
 * state.
 */
package profile.add

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import app.ui.ChatViewState
import app.theme.LocalChatColors
import java.util.Date

/**
 * Renders the form or a loader for one ChatViewState. The caller's Crossfade draws it once for
 * each state.
 */
class ProfileAddContent(
    private val items: List<NameInputItem>,
    private val onSelect: (NameInputType, String) -> Unit,
    private val selected: Boolean?,
    private val onCheckedChange: (Boolean) -> Unit,
    private val date: Date?,
    private val onConfirm: () -> Unit,
    private val onDismiss: () -> Unit
) {
    /**
     * The constructor values reach NameInputList under other names: selected becomes isSexValue,
     * onCheckedChange onSexValueChange, date birthDate, onConfirm onBirthdayChangeClick and
     * onDismiss onActionClick. When changing one, follow the form's parameter rather than the
     * constructor's name.
     */
    @Composable
    operator fun invoke(state: ChatViewState) {
        // Only Idle and Editing show the form. Every other state, Loading included, shows the
        // blocking loader instead.
        if (state == ChatViewState.Idle || state == ChatViewState.Editing) NameInputList(
            items,
            onNameInputValueChange = onSelect,
            isSexValue = selected,
            onSexValueChange = onCheckedChange,
            birthDate = date,
            onBirthdayChangeClick = onConfirm,
            onActionClick = onDismiss,
        )
        else {
            // The box fills the whole area, so any tap while loading lands on the no-op clickable.
            // The form would only be underneath during the crossfade.
            Box(
                modifier = Modifier.fillMaxSize().composed {
                    // Keeps clicks from reaching the content behind the loader
                    clickable(
                        interactionSource = remember { MutableInteractionSource() },
                        indication = null,
                        onClick = {}
                    )
                },
                contentAlignment = Alignment.Center
            ) {
                // The colour is read from LocalChatColors at composition, so it follows whatever
                // chat colour scheme the caller provides.
                CircularProgressIndicator(color = LocalChatColors.current.primary)
            }
        }
    }
}
