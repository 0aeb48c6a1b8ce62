/*
 * A function object that spawns the call service for the given call data, logging before and
 * after, so a missing END entry shows the spawn threw.
 */
package ru.lordavel.lanrovex.messaging

import android.content.Context
import ru.norteno.callkit.GtmCallKit
import ru.norteno.callkit.GtmCallKit.CallData
import ru.lordavel.lanrovex.messaging.AppMessagingService.LogHelper

internal class GtmSpawnServiceAction : (Context, CallData) -> Unit {
    override operator fun invoke(context: Context, callData: CallData) {
        LogHelper.log("onGtmPushData::onSpawnService")
        GtmCallKit.CallKitUtils.spawnCallService(context, callData)
        LogHelper.log("onGtmPushData::onSpawnService END")
    }
}
