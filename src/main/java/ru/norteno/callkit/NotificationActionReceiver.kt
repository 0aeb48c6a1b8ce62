/*
 * Handles broadcasts from the call notification's actions. It resolves the call action of the
 * intent and then either acts on the running GtmCallNotificationServiceBase instance, if there is
 * one, or starts an activity. Subclasses choose the activities for answering and opening through
 * createAnswerIntent and createOpenIntent.
 */
package ru.norteno.callkit

import android.annotation.SuppressLint
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import util.HashUtils
import ru.taltevik.janus.receivers.NotificationBroadcastReceiver

abstract class NotificationActionReceiver : BroadcastReceiver() {

    override fun onReceive(context: Context?, intent: Intent?) {
        RingingLogger.log("onReceive")
        RingingLogger.log("onReceive context: $context")
        RingingLogger.log("onReceive intent: $intent")

        // A null context or intent ends the broadcast with no action.
        if (context == null || intent == null) {
            return
        }

        // Branches are keyed by the ordinal of the resolved call action.
        when (HashUtils.ordinal(GtmCallKit.CallKitUtils.resolveCallType(intent))) {
            2 -> {
                RingingLogger.log("onReceive ANSWER_CALL")
                // The notification is cancelled only when a service instance is running, but the
                // answer activity opens either way with the parsed CallData, which may be null.
                val callStopService = GtmCallNotificationServiceBase.instance
                if (callStopService != null) {
                    Log.e("GtmCallNotificationServiceBase", "onCallAnswer")
                    callStopService.cancelNotification()
                }

                val openIntent = createAnswerIntent(context, GtmCallKit.CallKitUtils.parseCallData(intent))
                // FLAG_ACTIVITY_NEW_TASK is needed because a receiver context has no task to start
                // the activity in.
                openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(openIntent)
            }

            3 -> {
                RingingLogger.log("onReceive DECLINE_CALL")
                val declineService = GtmCallNotificationServiceBase.instance
                if (declineService != null) {
                    Log.e("GtmCallNotificationServiceBase", "onCallDecline")
                    // Decline and stop both go through sendStopCall, while cancel at ordinal 5
                    // only removes the notification.
                    declineService.sendStopCall()
                }
            }

            4 -> {
                RingingLogger.log("onReceive OPEN_CALL")
                val openIntent = createOpenIntent(context, GtmCallKit.CallKitUtils.parseCallData(intent))
                openIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                context.startActivity(openIntent)
            }

            6 -> {
                RingingLogger.log("onReceive STOP_CALL")
                val stopService = GtmCallNotificationServiceBase.instance
                if (stopService != null) {
                    Log.e("GtmCallNotificationServiceBase", "onCallStop")
                    stopService.sendStopCall()
                }
            }

            5 -> {
                RingingLogger.log("onReceive CANCEL_CALL")
                val cancelService = GtmCallNotificationServiceBase.instance
                if (cancelService != null) {
                    Log.e("GtmCallNotificationServiceBase", "onCallCancel")
                    cancelService.cancelNotification()
                }
            }
        }
    }
    /**
     * Subclasses build the activity intents for answering and opening; callData may be null here.
     */
    abstract fun createAnswerIntent(context: Context?, callData: GtmCallKit.CallData?): Intent

    abstract fun createOpenIntent(context: Context?, callData: GtmCallKit.CallData?): Intent

    object RingingLogger {
        @SuppressLint("LogNotTimber")
        fun log(msg: String) {
            Log.e(NotificationBroadcastReceiver::class.java.simpleName, msg)
        }
    }
}
