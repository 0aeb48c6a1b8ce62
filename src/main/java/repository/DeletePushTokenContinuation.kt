/*
 * Asks the server to delete this device's push token.
 */
package repository

import app.flutter.bridge.BasePushService

class DeletePushTokenContinuation(private val repository: DataRepository) {
    suspend operator fun invoke() {
        // Without a token, no request is sent.
        val token = BasePushService.PushHelper.getToken() ?: return
        repository.moshiApiService.deletePushToken(token)
    }
}
