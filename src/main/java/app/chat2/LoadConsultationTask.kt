/*
 * Starts the chat for this consultation using the first active profile the repository emits.
 */
package app.chat2

import kotlinx.coroutines.flow.first

class LoadConsultationTask(private val viewModel: ChatViewModel, private val key: ChatScreenKey) {
    suspend fun run() {
        try {
            val activeProfile = viewModel.profileRepository.activeProfile().first()
            // A null active profile passes a null profile id on, and any exception goes to the
            // network error handler.
            viewModel.chatRepository.launch(activeProfile?.profileId, key.consultationId)
        } catch (e: Exception) {
            viewModel.networkErrorHandler.handle(e)
        }
    }
}
