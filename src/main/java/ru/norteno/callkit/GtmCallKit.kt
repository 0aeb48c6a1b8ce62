/*
 * Packs an incoming call into a parcelable CallData and carries it between components as an intent
 * extra under CALL_DATA. CallKitUtils turns call-action int codes into intent actions, request
 * codes and intents, and resolveCallType maps an intent back to a code. spawnCallService starts
 * GtmCallNotificationService in the foreground with that data, and getCallInfo reads the call back
 * out of an intent.
 */
package ru.norteno.callkit

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.core.content.ContextCompat
import app.compat.getParcelableExtraCompat
import app.notification.GtmNotificationChannelConfig
import util.HashUtils
import ru.taltevik.core.data.network.CallInfoPayload
import ru.taltevik.core.data.network.CallMember

object GtmCallKit {
    object CallKitExtras {
        /**
         * createIntent stores CallData under this key and parseCallData reads it back from the
         * same key.
         */
        const val CALL_DATA = "GTM_CALL_DATA"
    }

    object ChannelIds {
        const val INCOMING_CALL = "incoming_call"
    }

    /**
     * Settings for the ringing notification; createNotification posts on this channel's id in both
     * the API 31+ and legacy paths.
     */
    val incomingCallChannel = GtmNotificationChannelConfig(
        ChannelIds.INCOMING_CALL,
        "Incoming calls",
        "Incoming audio and video call alerts",
        enableLights = null,
        enableVibration = null,
        sounds = GtmNotificationChannelConfig.Sounds()
    )

    /** The call that [intent] carries as call-kit data, or null. */
    fun getCallInfo(intent: Intent?): CallInfoPayload? = intent?.let { CallKitUtils.parseCallData(it)?.callInfo }

    object CallKitUtils {
        fun parseCallData(intent: Intent): CallData? {
            return intent.getParcelableExtraCompat(
                CallKitExtras.CALL_DATA,
                CallData::class.java
            )
        }

        @SuppressLint("LogNotTimber")
        fun logi(msg: String) {
            Log.e("GtmCallKit", msg)
        }

        fun spawnCallService(context: Context, callData: CallData) {
            logi("spawnCallService")

            // The service is started only on API 28 and above; on older versions this method only
            // logs.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                ContextCompat.startForegroundService(
                    context,
                    createIntent(
                        2,
                        context,
                        GtmCallNotificationService::class.java,
                        callData
                    )
                )
            }
        }

        // Call actions are int codes 1..7; an unknown intent action falls back to the first one.
        fun resolveCallType(intent: Intent): Int {
            // Each candidate code from HashUtils.values(7) is turned into its action string and
            // compared with intent.action, and the first match wins. For example, the action
            // ru.norteno.callkit.DECLINE_CALL yields the code whose ordinal indexes DECLINE_CALL
            // here.
            return HashUtils.values(7)
                .firstOrNull { callType -> actionOf(callType) == intent.action }
                ?: 1
        }

        /**
         * The call actions as intent actions; [callType] is the stored value 1..7 of NONE,
         * INCOMING_CALL, ANSWER_CALL, DECLINE_CALL, OPEN_CALL, CANCEL_CALL, STOP_CALL.
         */
        fun actionOf(callType: Int): String = "ru.norteno.callkit." + CALL_ACTIONS[HashUtils.ordinal(callType)]

        /** A request code per call action, so that PendingIntents of different actions stay apart. */
        fun requestCodeOf(callType: Int): Int = 100 + callType

        /** An intent to [target] that carries the call action [callType] and [callData]. */
        fun createIntent(callType: Int, context: Context, target: Class<*>, callData: CallData?): Intent =
            Intent(context, target).setAction(actionOf(callType)).putExtra(CallKitExtras.CALL_DATA, callData)

        /**
         * Indexed by HashUtils.ordinal of a call code; the receiver's when branches use the same
         * indexes, from 2 for ANSWER_CALL to 6 for STOP_CALL.
         */
        private val CALL_ACTIONS = arrayOf(
            "NONE", "INCOMING_CALL", "ANSWER_CALL", "DECLINE_CALL", "OPEN_CALL", "CANCEL_CALL", "STOP_CALL"
        )
    }

    /**
     * Travels between the telecom connection, the notification and the receivers as a Parcelable
     * extra; all three fields are non-null.
     */
    data class CallData(val callId: String, val callMember: CallMember, val callInfo: CallInfoPayload) : Parcelable {
        override fun describeContents(): Int {
            return 0
        }

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            // Fields are written in the order that createFromParcel reads them; changing only one
            // side mixes up the values.
            parcel.writeString(callId)
            parcel.writeParcelable(callMember, flags)
            parcel.writeParcelable(callInfo, flags)
        }

        /**
         * Named CREATOR so the Parcelable lookup finds it as a static field of CallData.
         */
        companion object CREATOR : Parcelable.Creator<GtmCallKit.CallData> {
            /**
             * A null string or parcelable in the parcel throws through !! rather than building a
             * partial CallData.
             */
            override fun createFromParcel(parcel: Parcel): CallData {
                return CallData(
                    callId = parcel.readString()!!,
                    callMember = parcel.readParcelable(CallData::class.java.classLoader)!!,
                    callInfo = parcel.readParcelable(CallData::class.java.classLoader)!!
                )
            }

            override fun newArray(size: Int): Array<CallData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
