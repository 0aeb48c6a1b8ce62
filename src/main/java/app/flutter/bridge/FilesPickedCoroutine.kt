/*
 * Coroutine body that hands an already picked file list to the host fragment's filePickerCallback
 * as a success Result.
 */
package app.flutter.bridge

import xfile.XFilePigeonData
import kotlinx.coroutines.CoroutineScope

class FilesPickedCoroutine(
    private val host: FilePickerFragment,
    private val files: List<XFilePigeonData>,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        host.filePickerCallback.invoke(Result.success(files))
    }
}
