/*
 * Loads a consultation's chat for ChatHistoryViewModel. run posts the loading state and reads the
 * active profile once. It then starts the chat and fetches its continuation, in that order, each
 * on the IO dispatcher. Any exception from these steps goes to the view model's HTTP error handler
 * and does not leave run.
 */
package app.factory2

import kotlinx.coroutines.flow.first
import app.ui.ChatViewState
import chat.repository.FetchChatContinuation
import chat.repository.StartCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LoadChatCoroutine(private val viewModel: ChatHistoryViewModel, private val screenKey: ChatHistoryKey) {
    suspend fun run() {
        // Loading is posted before the try, so it is shown even when the profile lookup fails.
        viewModel.screenState.postValue(ChatViewState.Loading)
        try {
              // first() takes only the first profile the flow emits, waiting for one if none has
              // come yet.
              val activeProfile = viewModel.profileRepository.activeProfile().first()

              viewModel.run {
                  // The chat is started before the continuation is fetched, both on the IO
                  // dispatcher. A null active profile passes a null profile id.
                  withContext(Dispatchers.IO) { StartCoroutine(chatRepository, activeProfile?.profileId, screenKey.consultation.id)() }
                  withContext(Dispatchers.IO) { FetchChatContinuation(chatRepository)() }
              }

          } catch (t: Exception) {
              viewModel.httpErrorHandler.handle(t)
          }
    }
}
