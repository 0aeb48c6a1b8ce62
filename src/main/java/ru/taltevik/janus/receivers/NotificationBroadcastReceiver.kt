package ru.taltevik.janus.receivers

import android.content.Context
import android.content.Intent
import ru.norteno.callkit.GtmCallKit
import ru.norteno.callkit.NotificationActionReceiver
import ru.taltevik.janus.ui.VideoRoomActivity

/**
 * Receives the actions of the call-kit notification; answer and open start the video room with the call.
 */
class NotificationBroadcastReceiver : NotificationActionReceiver() {

    // Call action 3 is ANSWER_CALL: VideoRoomKey reads it as answered from the notification.
    override fun createAnswerIntent(context: Context?, callData: GtmCallKit.CallData?): Intent =
        GtmCallKit.CallKitUtils.createIntent(3, context!!, VideoRoomActivity::class.java, callData)

    // Call action 5 is OPEN_CALL.
    override fun createOpenIntent(context: Context?, callData: GtmCallKit.CallData?): Intent =
        GtmCallKit.CallKitUtils.createIntent(5, context!!, VideoRoomActivity::class.java, callData)
}
