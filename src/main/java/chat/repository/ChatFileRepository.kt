/*
 * Holds the context, content resolver and the file and chat API clients that the download, upload
 * and file-info steps reach through this object.
 */
package chat.repository

import android.content.ContentResolver
import android.content.Context
import app.helper.FileHelper
import app.remote.api.ConsultationChatApi
import app.remote.api.FileApi

class ChatFileRepository(
    val context: Context,
    val contentResolver: ContentResolver,
    val fileApiService: FileApi,
    val chatApiService: ConsultationChatApi,
    fileHelper: FileHelper
)
