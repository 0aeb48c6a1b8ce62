/*
 * Routes picked file URIs by the result of fileHelper.check, either flagging sendingState or
 * uploading them, and passes exceptions to httpErrorHandler.
 */
package app.chat2

import android.net.Uri
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun ChatViewModel.onFilesPicked(uris: Array<Uri>) {
    try {
        val check = !fileHelper.check(uris)
        // The double negation sends a true check result down this branch, which skips the upload.
        if (!check) {
            sendingState.value = true
        } else {
            withContext(Dispatchers.IO) {
                chatRepository.uploadFiles(uris)
            }
        }
    } catch (e: Exception) {
        httpErrorHandler.handle(e)
    }
}
