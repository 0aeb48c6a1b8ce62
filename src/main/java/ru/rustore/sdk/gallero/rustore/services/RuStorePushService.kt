/*
 * Receives RuStore push events and routes them. Messages carrying the universal marker key become
 * a UniversalRemoteMessage, with notification content parsed from JSON under dedicated data keys,
 * and go to ProcessMessageCoroutine on the GalleRoManager scope. All other messages, and new
 * tokens, are forwarded to AppMessagingService as intent extras. Each callback touches
 * GalleRoManager.scope first. onDeletedMessages, onNewToken and onError also enter and leave
 * PushManagerLock.lock with an empty block, which just waits until no other thread holds it.
 */
package ru.rustore.sdk.gallero.rustore.services

import android.content.Intent
import androidx.core.os.bundleOf
import app.flutter.bridge.BasePushService
import kotlinx.coroutines.launch
import logging.LogHelper
import ru.rustore.sdk.pushclient.messaging.model.RemoteMessage
import ru.rustore.sdk.pushclient.messaging.service.RuStoreMessagingService
import model.UniversalRemoteMessage
import notification.NotificationContent
import org.json.JSONObject
import push.manager.PushManagerLock
import push.manager.GalleRoManager
import push.manager.ProcessMessageCoroutine
import ru.lordavel.lanrovex.messaging.AppMessagingService
import ru.rustore.sdk.pushclient.messaging.exception.RuStorePushClientException
import utils.optStringOrNull

/**
 * Only the presence of this key decides where a message goes. The next two keys hold notification
 * JSON.
 */
private const val UNIVERSAL_PUSH_KEY = "universal-b8f2af3a-905e-4918-b6f3-5082ba7b3e8f"
private const val NOTIFICATION_KEY = "notification-b8f2af3a-905e-4918-b6f3-5082ba7b3e8f"
private const val ANDROID_NOTIFICATION_KEY = "android-notification-b8f2af3a-905e-4918-b6f3-5082ba7b3e8f"

internal open class RuStorePushService : RuStoreMessagingService() {

    override fun onMessageReceived(message: RemoteMessage) {
        // Accessing the scope makes sure the manager is initialised
        GalleRoManager.scope
        // Messages without the universal marker key are the app's own (calls): they go to its push
        // service. The marker itself stays in the extracted data.
        if (!isPushFromGalleRo(message)) {
            // Every data pair, marker included, becomes a string extra on the intent.
            startService(Intent(this, AppMessagingService::class.java).putExtras(bundleOf(*message.data.toList().toTypedArray())))
            return
        }
        val notification = extractNotification(message)
        val data = extractData(message)
        val universalRemoteMessage = UniversalRemoteMessage(
            data = data,
            notification = notification,
        )
        LogHelper.log(GalleRoManager.logger, "process message")
        GalleRoManager.scope.launch {
            // Processing is asynchronous, so onMessageReceived returns before it finishes.
            ProcessMessageCoroutine(universalRemoteMessage)
        }
    }

    override fun onDeletedMessages() {
        GalleRoManager.scope
        synchronized(PushManagerLock.lock) {}
    }

    override fun onNewToken(token: String) {
        GalleRoManager.scope
        synchronized(PushManagerLock.lock) {}
        startService(Intent(this, AppMessagingService::class.java).putExtra(BasePushService.TOKEN_EXTRA, token))
    }

    override fun onError(errors: List<RuStorePushClientException>) {
        GalleRoManager.scope
        synchronized(PushManagerLock.lock) {}
    }

    /**
     * Returns a mutable copy of the data without the two notification JSON keys. The marker key
     * and all other keys stay, and the message's own map is left unchanged.
     */
    private fun extractData(message: RemoteMessage): MutableMap<String, String> {
        val data = message.data.toMutableMap()
        data.remove(NOTIFICATION_KEY)
        data.remove(ANDROID_NOTIFICATION_KEY)
        return data
    }

    /**
     * Each present key's value is parsed as a JSON object. Title, body, image, icon, color,
     * channel_id and click_action are read from it. A value that is not a JSON object throws
     * JSONException, which is not caught here or in onMessageReceived.
     */
    private fun extractNotification(message: RemoteMessage): NotificationContent? {
        val baseNotification = message.data[NOTIFICATION_KEY]?.let {
            val notificationJson = JSONObject(it)
            NotificationContent(
                title = notificationJson.optStringOrNull("title"),
                body = notificationJson.optStringOrNull("body"),
                imageUrl = notificationJson.optStringOrNull("image"),
                smallIcon = notificationJson.optStringOrNull("icon"),
                color = notificationJson.optStringOrNull("color"),
                channelId = notificationJson.optStringOrNull("channel_id"),
                clickAction = notificationJson.optStringOrNull("click_action")
            )
        }
        val androidNotification = message.data[ANDROID_NOTIFICATION_KEY]?.let {
            val androidNotificationJson = JSONObject(it)
            NotificationContent(
                title = androidNotificationJson.optStringOrNull("title"),
                body = androidNotificationJson.optStringOrNull("body"),
                imageUrl = androidNotificationJson.optStringOrNull("image"),
                smallIcon = androidNotificationJson.optStringOrNull("icon"),
                color = androidNotificationJson.optStringOrNull("color"),
                channelId = androidNotificationJson.optStringOrNull("channel_id"),
                clickAction = androidNotificationJson.optStringOrNull("click_action")
            )
        }
        // The Android content wins whole, not field by field. If both keys exist and the Android
        // JSON has no title, the base title is still dropped. The result is null when neither key
        // exists.
        return androidNotification ?: baseNotification
    }

    private fun isPushFromGalleRo(message: RemoteMessage): Boolean {
        return message.data.containsKey(UNIVERSAL_PUSH_KEY)
    }
}
