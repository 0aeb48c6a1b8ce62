/*
 * Shows the video call screen, hosting a VideoRoomFragment built from the Intent's call data.
 * Before super.onCreate it lets the window appear over the lock screen and wake the screen, and
 * cancels call notifications. It then reads a VideoRoomKey from the intent and, on first creation
 * only, places the fragment in viewRoot with its arguments. Back presses are ignored, and
 * createIntent builds the launch intent for an incoming call.
 */
package ru.taltevik.janus.ui

import android.app.KeyguardManager
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.NotificationManagerCompat
import androidx.core.os.bundleOf
import androidx.core.view.WindowCompat
import app.call.VideoRoomFragment
import ru.norteno.callkit.GtmCallNotificationServiceBase
import ru.lordavel.lanrovex.R
import ru.taltevik.core.data.network.CallInfoPayload

class VideoRoomActivity : AppCompatActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // API 27 and later use the activity methods; older versions use window flags, which also
        // keep the screen on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true)
            setTurnScreenOn(true)
            val kgm = getSystemService(KEYGUARD_SERVICE) as KeyguardManager
            // The null callback means the outcome of the dismiss request is not observed.
            kgm.requestDismissKeyguard(this, null)
        } else {
            @Suppress("DEPRECATION")
            window.addFlags(
                WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                        or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                        or WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                        or WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
            )
        }

        // If no instance exists, nothing is cancelled here.
        GtmCallNotificationServiceBase.InstanceAccessor.getInstance()?.cancelNotification()
        // A push's call notification carries its id, so the screen opened from it removes it.
        if (intent.hasExtra("notificationId")) NotificationManagerCompat.from(this).cancel(intent.getIntExtra("notificationId", 0))

        super.onCreate(savedInstanceState)
        // Content draws behind the system bars, so the layout has to handle insets itself.
        WindowCompat.setDecorFitsSystemWindows(window, false)

        // The next step throws if the intent carries neither CallKit data nor CALL_INFO_EXTRA.
        setContentView(R.layout.activity_video_room)

        // Получаем данные из Intent
        val videoRoomKey = VideoRoomKey.Factory.fromIntent(intent)!!

        // On recreation the FragmentManager restores the fragment itself, so adding it again would
        // create a duplicate.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(
                    R.id.viewRoot,
                    VideoRoomFragment().apply {
                        // The declined flag is read straight from the intent rather than from
                        // VideoRoomKey, defaulting to false.
                        arguments = bundleOf(
                            "ARG_INCOMING" to videoRoomKey.isIncoming,
                            "ARG_CALL_INFO_PAYLOAD" to videoRoomKey.callInfoPayload,
                            "ARG_CALL_ID" to videoRoomKey.callId,
                            "ARG_ANSWERED_FROM_NOTIFICATION" to videoRoomKey.isAnsweredFromNotification,
                            "ARG_DECLINED_FROM_NOTIFICATION" to intent.getBooleanExtra("IS_DECLINED_FROM_NOTIFICATION_EXTRA", false),
                        )
                    },
                    "g"
                )
                .commit()
        }
    }

    /**
     * Not calling super keeps back from finishing the activity during a call.
     */
    override fun onBackPressed() {
        // выключаем Android back button
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK allows starting from a non-activity context; with no answered extra,
     * VideoRoomKey reads that flag as false.
     */
    companion object {
        /** Opens the video room for an incoming call from a push, in the extras VideoRoomKey reads. */
        @JvmStatic
        fun createIntent(context: Context, callInfo: CallInfoPayload, callId: String): Intent =
            Intent(context, VideoRoomActivity::class.java)
                .putExtra("CALL_INFO_EXTRA", callInfo)
                .putExtra("CALL_ID_INTENT_EXTRA", callId)
                .putExtra("IS_INCOMING_EXTRA", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
}
