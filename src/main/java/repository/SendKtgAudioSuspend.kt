/*
 * Passes the prepared audio file part and metadata part, in that order, to
 * moshiApiService.sendKtgAudio and returns its result.
 */
package repository

import okhttp3.MultipartBody

internal class SendKtgAudioSuspend(
    private val repository: DataRepository,
    private val ktgAudioFile: MultipartBody.Part,
    private val ktgAudioMetadata: MultipartBody.Part,
) {
    suspend operator fun invoke() = repository.moshiApiService.sendKtgAudio(ktgAudioFile, ktgAudioMetadata)
}
