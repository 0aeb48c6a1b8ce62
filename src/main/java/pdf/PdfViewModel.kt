/*
 * Supplies a screen with the file to show and a loading state. start stores the backstacks on
 * every call but resolves the file only once per view model. A key's file is used as is; otherwise
 * the url is downloaded into a randomly named file under the cache's pdf folder.
 */
package pdf

import android.app.Application
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import api.ApiService
import app.navigation.BottomSheetBackstack
import app.ui.ChatViewState
import com.zhuinden.simplestack.Backstack
import java.io.File
import java.util.UUID
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import logging.Logger

/** The document a PdfScreenKey names: its file as given, or downloaded once from its url. */
class PdfViewModel(
    private val application: Application,
    private val apiService: ApiService,
) : ViewModel() {

    val viewState = MutableStateFlow<ChatViewState>(ChatViewState.Loading)
    val file = MutableStateFlow<File?>(null)
    lateinit var backstack: Backstack
    lateinit var bottomSheetBackstack: BottomSheetBackstack

    fun start(key: PdfScreenKey, backstack: Backstack, bottomSheetBackstack: BottomSheetBackstack) {
        this.backstack = backstack
        this.bottomSheetBackstack = bottomSheetBackstack
        // A file that is already resolved, as after a configuration change, ends start here
        // without a second download.
        if (file.value != null) return
        key.file?.let {
            file.value = it
            viewState.value = ChatViewState.Loaded
            return
        }
        // With neither file nor url, viewState stays at its initial Loading and file stays null.
        val url = key.url ?: return
        viewModelScope.launch {
            viewState.value = ChatViewState.Loading
            try {
                file.value = withContext(Dispatchers.IO) {
                    val folder = File(application.cacheDir, "pdf").apply { mkdirs() }
                    File(folder, "${UUID.randomUUID()}.pdf").apply {
                        // The whole response body is read into memory before being written.
                        writeBytes(apiService.downloadFile(url).bytes())
                    }
                }
                viewState.value = ChatViewState.Loaded
            } catch (e: Exception) {
                Logger.error(e)
                viewState.value = ChatViewState.Error
            }
        }
    }
}
