/*
 * Holds the call parameters the video room needs, is Parcelable, and as an ActivityBase creates a
 * VideoRoomFragment. Factory.fromIntent accepts two intent shapes: CallKit call data parsed by
 * GtmCallKit, which takes precedence, or the explicit extras written by
 * VideoRoomActivity.createIntent. The parcel constructor and writeToParcel must handle the four
 * fields in the same order.
 */
package ru.taltevik.janus.ui

import android.content.Intent
import android.os.Parcel
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.ui.base.ActivityBase
import app.call.VideoRoomFragment
import app.compat.getParcelableExtraCompat
import ru.taltevik.core.data.network.CallInfoPayload
import ru.norteno.callkit.GtmCallKit

/**
 * callId may be null, while callInfoPayload is always present.
 */
data class VideoRoomKey(
    val isIncoming: Boolean,
    val callId: String?,
    val callInfoPayload: CallInfoPayload,
    val isAnsweredFromNotification: Boolean,
) : ActivityBase() {

    object Factory {
        /**
         * Создаёт [VideoRoomKey] из [Intent], если возможно, иначе null
         */
        fun fromIntent(intent: Intent?): VideoRoomKey? {
            // A null intent yields null.
            intent ?: return null
            val callDataFromIntent = GtmCallKit.CallKitUtils.parseCallData(intent)
            // Resolved even without CallKit data, but only used in the CallKit branch.
            val callTypeFromIntent = GtmCallKit.CallKitUtils.resolveCallType(intent)
            // тип вызова 3 — звонок принят из уведомления
            val isAnsweredFromNotification = (callTypeFromIntent == 3)
            // When CallKit data is present it wins: the key is always incoming, and the answered
            // flag comes from the call type.
            if (callDataFromIntent == null) {
                // Intent не содержит данных СallKit, проверяем известные extras
                val callInfoFromIntentExtra = intent.getParcelableExtraCompat("CALL_INFO_EXTRA", CallInfoPayload::class.java)
                // Without CALL_INFO_EXTRA the method falls through to null.
                if (callInfoFromIntentExtra != null) {
                    // Null if the extra is absent.
                    val callIdFromIntentExtra = intent.getStringExtra("CALL_ID_INTENT_EXTRA")
                    val isIncomingFromIntentExtra = intent.getBooleanExtra("IS_INCOMING_EXTRA", false)
                    // Shadows the outer value, so in this branch only the extra decides,
                    // defaulting to false.
                    val isAnsweredFromNotification = intent.getBooleanExtra("IS_ANSWERED_FROM_NOTIFICATION_EXTRA", false)
                    return VideoRoomKey(
                        isIncoming = isIncomingFromIntentExtra,
                        callId = callIdFromIntentExtra,
                        callInfoPayload = callInfoFromIntentExtra,
                        isAnsweredFromNotification = isAnsweredFromNotification,
                    )
                }
            } else {
                // Intent содержит данные СallKit напрямую
                return VideoRoomKey(
                    isIncoming = true,
                    callId = callDataFromIntent.callId,
                    callInfoPayload = callDataFromIntent.callInfo,
                    isAnsweredFromNotification = isAnsweredFromNotification,
                )
            }
            // Reached only when neither CallKit data nor CALL_INFO_EXTRA is found.
            return null
        }
    }

    /**
     * Reads in write order: a boolean is stored as an int, so 1 reads as true and 0 as false.
     */
    constructor(parcel: Parcel) : this(
        parcel.readInt() != 0,
        parcel.readString(),
        parcel.readParcelable(VideoRoomKey::class.java.classLoader)!!,
        parcel.readInt() != 0
    )

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeInt(if (isIncoming) 1 else 0)
        out.writeString(callId)
        out.writeParcelable(callInfoPayload, flags)
        out.writeInt(if (isAnsweredFromNotification) 1 else 0)
    }

    /**
     * No file descriptors are written, so no content flags are set.
     */
    override fun describeContents(): Int = 0

    /**
     * The fragment comes without arguments; VideoRoomActivity builds its own with arguments
     * instead.
     */
    override fun createFragment(): Fragment = VideoRoomFragment()

    /**
     * Android rebuilds instances through a static CREATOR field, which this named companion object
     * provides.
     */
    companion object CREATOR : Parcelable.Creator<VideoRoomKey> {
        override fun createFromParcel(parcel: Parcel): VideoRoomKey {
            return VideoRoomKey(parcel)
        }

        // Returns an array of the requested size with every slot null.
        override fun newArray(size: Int): Array<VideoRoomKey?> {
            return arrayOfNulls(size)
        }
    }
}
