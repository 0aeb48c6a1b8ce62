/*
 * A function object that stops GtmCallNotificationService through the given context, logging start
 * and end through AppMessagingService's LogHelper.
 */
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
        GtmCallKit.CallKitUtils.logi("stopCallService")
        // Only API 28 and up stops the service: below 28 spawnCallService starts none.
        if (Build.VERSION.SDK_INT >= 28) {
            // stopService on a service that is not running just returns false, so repeated stops
            // do nothing more.
            context.stopService(Intent(context, GtmCallNotificationService::class.java))
        }
        LogHelper.log("onGtmPushData::onStopService END")
    }
}
