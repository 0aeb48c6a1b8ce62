/*
 * Handles one incoming message: it reads an id from the data, asks the shared PushProcessor
 * whether it is new, and shows the notification only then.
 */
package push.manager

import logging.LogHelper
import model.UniversalRemoteMessage

internal suspend fun ProcessMessageCoroutine(universalMessage: UniversalRemoteMessage) {
    val id = universalMessage.data.get(key = "universal-b8f2af3a-905e-4918-b6f3-5082ba7b3e8f")
    // The first read builds GalleRoManager's lazy chain and throws while GalleRoClient has no
    // context.
    val processor = GalleRoManager.pushProcessor.value

    val shouldShow = processor.isNewMessage(id)
    if (shouldShow) {
        LogHelper.log(GalleRoManager.logger, "show notification")
        synchronized(GalleRoClient) {}
        // Показ уведомления требует инициализированного клиента.
        if (universalMessage.notification != null) {
            GalleRoClient.showNotification(universalMessage.notification, universalMessage.data)
        }
    } else {
        LogHelper.log(GalleRoManager.logger, "notification double was skipped")
    }
}
