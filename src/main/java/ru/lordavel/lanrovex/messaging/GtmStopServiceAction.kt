package ru.lordavel.lanrovex.messaging

import android.content.Context
import android.content.Intent
import android.os.Build
import ru.norteno.callkit.GtmCallKit
import ru.norteno.callkit.GtmCallNotificationService
import ru.lordavel.lanrovex.messaging.AppMessagingService.LogHelper

internal class GtmStopServiceAction : (Context) -> Unit {
    override operator fun invoke(context: Context) {
        LogHelper.log("onGtmPushData::onStopService")
        GtmCallKit.stopAction("stopCallService")
        // Only API 28 and up also stops the service explicitly; older versions rely on the stop
        // action alone.
        if (Build.VERSION.SDK_INT >= 28) {
            context.stopService(Intent(context, GtmCallNotificationService::class.java))
        }
        LogHelper.log("onGtmPushData::onStopService END")
    }
}
