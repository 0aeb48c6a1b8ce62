/*
 * Holds the chat history screen's observable data: a LiveData for the screen view state, a
 * LiveData for the chat item list, and a DutyStateHolder of file and string pairs. It also keeps
 * the current refresh job so the job can be stopped later.
 */
package app.factory2

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.profile.repository.ProfileRepository
import app.ui.ChatViewState
import chat.repository.ChatFileUploader
import app.chat.ChatItem
import livedata.DutyStateHolder
import httperror.HttpErrorHandler
import kotlinx.coroutines.Job
import java.io.File

class ChatHistoryViewModel(
  val chatRepository: ChatFileUploader,
  val profileRepository: ProfileRepository,
  val httpErrorHandler: HttpErrorHandler
) : ViewModel() {

  var refreshJob: Job? = null

  val screenState: MutableLiveData<ChatViewState> = MutableLiveData<ChatViewState>()

  val chatsState: MutableLiveData<List<ChatItem>> = MutableLiveData<List<ChatItem>>()

  val pendingEvents: DutyStateHolder<Pair<File, String>> = DutyStateHolder<Pair<File, String>>()

  override fun onCleared() {
    // refreshJob is nullable, so nothing is cancelled if no refresh was ever started.
    refreshJob?.cancel()
  }
}
