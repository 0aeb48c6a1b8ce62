/*
 * Requests metadata for the given file ids from the file API in a single call.
 */
package chat.repository

import ru.taltevik.chat.data.network.file.FilesInfoRequest

internal class FileInfoListContinuation(
    private val repository: ChatFileRepository,
    private val fileIds: List<String>
) {
    suspend operator fun invoke() = repository.fileApiService.getFilesInfo(FilesInfoRequest(fileIds))
}
