// Stand-in for the RuStore push client's ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService
// (not served here). There is no RuStore push host on this machine: the service binds to nothing and its
// callbacks run only when a caller hands it a message, a token or errors.
package ru.rustore.sdk.pushclient.messaging.service

import android.app.Service
import android.content.Intent
import android.os.IBinder
import ru.rustore.sdk.pushclient.messaging.exception.RuStorePushClientException
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage

abstract class RuStoreMessagingService : Service() {
    override fun onBind(intent: Intent?): IBinder? = null

    open fun onMessageReceived(message: RemoteMessage) {
    }

    open fun onDeletedMessages() {
    }

    open fun onNewToken(token: String) {
    }

    open fun onError(errors: List<RuStorePushClientException>) {
    }
}
