/*
 * Upload dialog state; it starts hidden, with ChatViewState.Default and zero progress.
 */
package ktg

import app.ui.ChatViewState

data class UploadKtgAudioState(
    val showDialog: Boolean = false,
    val viewState: ChatViewState = ChatViewState.Default,
    val progress: Float = 0f
)
