/*
 * Fetches the files of one folder through the file API service.
 */
package repository

internal suspend fun folderFilesContinuation(folderId: String, repository: DataRepository) =
    repository.fileApiService.fetchFolderFiles(folderId)
