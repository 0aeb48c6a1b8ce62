/*
 * Turns incoming push messages into call screens or notifications, after first passing every
 * message to the metrica push service. Incoming-call pushes are split by their Method: VideoRoom
 * builds a CallInfoPayload for VideoRoomActivity, and PeerToPeer fills an IncomingCallData for
 * ActivityCall using the app-wide call object's context and channel. On API 26 and above both
 * kinds show a full-screen call notification under the shared id 101; below that they start their
 * activity directly. The companion's main-looper handler keeps only the newest 15-second cancel
 * timer. Any other push with a title or message becomes a notification on its own channel, unless
 * its chat is open or pushes are muted.
 */
package ru.lordavel.lanrovex

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.media.RingtoneManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.graphics.Color
import android.os.Parcelable as Screen
import app.data.CallType
import androidx.core.app.NotificationCompat
import app.chat2.ChatScreenKey as ChatScreen
import com.google.firebase.messaging.FirebaseMessagingService
import com.yandex.metrica.push.firebase.MetricaMessagingService
import config.AppConfig
import extensions.findRouter
import java.util.concurrent.atomic.AtomicInteger
import logging.Logger
import com.google.firebase.messaging.RemoteMessage
import model.CallModel as IncomingCallData
import ru.taltevik.core.data.network.CallInfoPayload
import ru.taltevik.core.data.network.CallMember
import ru.taltevik.janus.ui.VideoRoomActivity
import ru.lordavel.lanrovex.ui.AppActivity
import ru.lordavel.mobile.webrtc.receivers.NotificationBroadcastReceiver
import ru.lordavel.mobile.webrtc.ui.ActivityCall
import text.NameFormatter
import utils.AppUtils

class AppFirebaseMessagingService : FirebaseMessagingService() {
    /**
     * Ids for ordinary notifications; incrementAndGet makes the first one 1001, then 1002 and so
     * on, so they never reach the fixed call id 101.
     */
    val notificationIdCounter = AtomicInteger(1000)

    /**
     * Parsed once, on first use, from the configured theme color string; Color.parseColor throws
     * IllegalArgumentException if the string is not a color it can read.
     */
    val accentColor : Int by lazy<Int> {
        Color.parseColor(AppConfig.getInstance().themeColor)
    }

    private companion object {
        /**
         * Lives in the companion, so every instance of the service shares one timer queue on the
         * main thread.
         */
        val callCancelHandler = Handler(Looper.getMainLooper())
    }

    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        Logger.log("onMessageReceived, message = ${remoteMessage.data}")

        // Runs before any filtering, so calls, muted pushes and pushes for open chats all reach it
        // too.
        MetricaMessagingService().processPush(this, remoteMessage)

        val dataMap: Map<String, String> = remoteMessage.data

        // Only an exact "IncomingCall" counts as a call; its Method then picks a branch, and any
        // other Method still ends at the early return further down.
        val isIncomingCall = dataMap["EntityName"] == "IncomingCall"
        val method = dataMap["Method"]

        val isNotificationVideoRoom = isIncomingCall && method == "VideoRoom"

        if (isNotificationVideoRoom) {
            // A missing key becomes an empty string rather than null, so the values below can be
            // passed on without null checks.
            val callId = dataMap["CallId"] ?: ""

            val firstName = dataMap["FirstName"] ?: ""
            val middleName = dataMap["MiddleName"] ?: ""
            val lastName = dataMap["LastName"] ?: ""
            val callType = dataMap["CallType"] ?: ""
            val requestId = dataMap["RequestId"] ?: ""
            val avatar = dataMap["Avatar"] ?: ""
            val specialization = dataMap["Specialization"] ?: ""

            // An empty part becomes one space and trim only removes outer spaces. Last "Smith",
            // first "Ann", middle empty gives "Smith Ann", but last "Smith", first empty, middle
            // "Lee" gives "Smith   Lee" with three inner spaces.
            val name = String.format(
                "%1\$s %2\$s %3\$s",
                if (lastName.isEmpty()) " " else lastName,
                if (firstName.isEmpty()) " " else firstName,
                if (middleName.isEmpty()) " " else middleName).trim()

            val callMembers = ArrayList<CallMember>()
            // The member id -1 and the role "Doctor" are fixed here; only the names, avatar and
            // specialization come from the push.
            callMembers.add(CallMember(-1L, "Doctor", firstName, lastName, middleName, name, avatar, specialization))

            // The call type is matched to an enum name ignoring case, so "video" gives
            // CallType.Video, while an unknown or empty type gives null. A request id that is
            // missing or not a number becomes 0.
            val callInfo = CallInfoPayload(
                "VideoRoom",
                -1,
                CallType.entries.firstOrNull { it.name.equals(callType, ignoreCase = true) },
                requestId.toLongOrNull() ?: 0L,
                callMembers
            )

            // Only API 26 and above gets a notification and a cancel timer; older versions open
            // the video room at once.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Content, accept and decline share the same base intent and differ only by
                // extras. Intent matching ignores extras, so the request codes 0, 1 and 2 are what
                // keep them three separate PendingIntents.
                val contentPendingIntent = PendingIntent.getActivity(
                    this, 0,
                    VideoRoomActivity.createIntent(
                        applicationContext,
                        callInfo,
                        callId
                    ), PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val acceptIntent = VideoRoomActivity.createIntent(
                    applicationContext,
                    callInfo,
                    callId
                )
                acceptIntent.putExtra("IS_ANSWERED_FROM_NOTIFICATION_EXTRA", true)

                val closeIntent = VideoRoomActivity.createIntent(applicationContext, callInfo, callId)
                closeIntent.putExtra("IS_DECLINED_FROM_NOTIFICATION_EXTRA", true)

                // Fixed id, also used by the PeerToPeer branch, so a newer call notification
                // replaces the older one. The id travels in both intents' extras so the opened
                // screen can refer to this notification.
                val notificationId = 101
                acceptIntent.putExtra("notificationId", notificationId)
                closeIntent.putExtra("notificationId", notificationId)

                val acceptPendingIntent = PendingIntent.getActivity(
                    this, 1, acceptIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
                val closePendingIntent = PendingIntent.getActivity(
                    this, 2, closeIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )

                val builder = NotificationCompat.Builder(this, "ru.lordavel.lanrovex.CALL")
                builder.setSmallIcon(R.drawable.ic_push_notification)
                builder.setColor(accentColor)
                // A null call type is not Video, so it gets the audio title.
                val isVideoCall = callInfo.callType == CallType.Video
                builder.setContentTitle(if (isVideoCall) getString(R.string.video_call_taltevik) else getString(R.string.audio_call_taltevik))
                builder.setContentText(name)
                // Priority 1 is PRIORITY_HIGH and defaults -1 is DEFAULT_ALL: sound, vibration and
                // lights.
                builder.setPriority(1)
                builder.setCategory("call")
                builder.setDefaults(-1)
                builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                builder.setOngoing(true)
                builder.setAutoCancel(true)
                builder.addAction(R.mipmap.ic_launcher, getString(R.string.answer), acceptPendingIntent)
                builder.addAction(R.mipmap.ic_launcher, getString(R.string.cancel), closePendingIntent)
                // The full-screen intent carries neither the answered nor the declined extra, so
                // it opens the room as a plain launch.
                builder.setFullScreenIntent(contentPendingIntent, true)
                val notification = builder.build()

                val notificationManager =
                    getSystemService(NOTIFICATION_SERVICE) as NotificationManager

                notificationManager.notify(notificationId, notification)
                // The call notification is removed automatically after 15 seconds
                callCancelHandler.removeCallbacksAndMessages(null)
                // The lambda holds the manager and the id. If the user has already dismissed the
                // notification, cancel has nothing to remove.
                callCancelHandler.postDelayed(
                    {
                        notificationManager.cancel(
                            notificationId
                        )
                    }, 15000L
                )
            } else {
                val intent = VideoRoomActivity.createIntent(
                    applicationContext,
                    callInfo,
                    callId
                )
                startActivity(intent)
            }
        }

        val isNotificationPeerToPeer = isIncomingCall && method == "PeerToPeer"

        if (isNotificationPeerToPeer) {
            // This branch builds its notification with the call object's context and channel id
            // rather than the service's own.
            val taltevikCall = App.instance.taltevikCall
            val pushData = remoteMessage.data
            // Always true here, because isNotificationPeerToPeer already requires the same
            // EntityName.
            if (pushData["EntityName"] == "IncomingCall") {
                // A missing ProfileId gives -1.
                val profileId = pushData["ProfileId"]?.toLong() ?: -1L
                val incomingCall = IncomingCallData()
                incomingCall.callId = pushData["SessionId"]
                incomingCall.callType = pushData["CallType"]
                incomingCall.firstName = pushData["FirstName"]
                incomingCall.lastName = pushData["LastName"]
                incomingCall.middleName = pushData["MiddleName"]
                incomingCall.avatar = pushData["Avatar"]
                // Starts at 0 and is replaced only when a RequestId key is present.
                incomingCall.requestId = 0L
                incomingCall.isIncoming = true
                if (pushData["RequestId"] != null) {
                    incomingCall.requestId = pushData["RequestId"]!!.toLong()
                }
                incomingCall.profileId = profileId

                val callContext = taltevikCall.context
                val notificationManager =
                    callContext.getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                val fullName = NameFormatter.fullName(incomingCall.firstName, incomingCall.middleName, incomingCall.lastName)
                val notificationId = 101

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    val contentIntent = ActivityCall.createIntent(callContext, incomingCall)
                    val contentPendingIntent = PendingIntent.getActivity(
                        callContext, 0, contentIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )

                    val acceptIntent = ActivityCall.createIntent(callContext, incomingCall)
                    acceptIntent.putExtra("IS_ANSWERED_FROM_NOTIFICATION_EXTRA", true)
                    acceptIntent.putExtra("notificationId", notificationId)
                    val acceptPendingIntent = PendingIntent.getActivity(
                        callContext, 1, acceptIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
                    )

                    // Decline goes to a broadcast receiver, not to an activity, and carries only
                    // the notification id. Broadcast request codes are separate from activity
                    // ones, so its 0 does not clash with the content intent's 0.
                    val declineIntent = Intent(callContext, NotificationBroadcastReceiver::class.java)
                    declineIntent.putExtra("notificationId", notificationId)
                    val declinePendingIntent = PendingIntent.getBroadcast(
                        callContext, 0, declineIntent,
                        PendingIntent.FLAG_MUTABLE
                    )

                    val builder = NotificationCompat.Builder(callContext, taltevikCall.channelId)
                    builder.setSmallIcon(R.drawable.ic_taltevik_incoming_call)
                    // Matches "Video" ignoring case; any other value shows the audio title.
                    val isVideoCall = incomingCall.callType!!.equals("Video", ignoreCase = true)
                    builder.setContentTitle(callContext.getString(if (isVideoCall) R.string.video_call else R.string.audio_call))
                    builder.setContentText(fullName)
                    // Priority 0 is PRIORITY_DEFAULT, one step lower than in the VideoRoom branch.
                    builder.setPriority(0)
                    builder.setCategory("call")
                    builder.setDefaults(-1)
                    builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE))
                    builder.setOngoing(true)
                    builder.setAutoCancel(true)
                    builder.addAction(R.drawable.ic_taltevik_incoming_call, callContext.getString(R.string.answer), acceptPendingIntent)
                    builder.addAction(R.drawable.ic_taltevik_incoming_call, callContext.getString(R.string.cancel), declinePendingIntent)
                    builder.setFullScreenIntent(contentPendingIntent, true)
                    notificationManager.notify(notificationId, builder.build())
                } else {
                    // Unlike VideoRoom, the cancel timer below is still posted on these older
                    // versions, where it targets id 101.
                    callContext.startActivity(ActivityCall.createIntent(callContext, incomingCall))
                }

                // The call notification is removed automatically after 15 seconds
                callCancelHandler.removeCallbacksAndMessages(null)
                callCancelHandler.postDelayed(
                    {
                        notificationManager.cancel(
                            notificationId
                        )
                    }, 15000L
                )
            }
        }

        // Every incoming-call push stops here, whatever its Method, so calls never reach the
        // general notification path.
        if (isIncomingCall)
            return

        // No notification for a chat that is already open on screen
        var isChatOpened = false
        // Only chat pushes are checked: the router's current screen is compared with a chat screen
        // key built from EntityId.
        if (dataMap["EntityName"] == "ChatRequest") {
            val currentScreen = App.instance.currentActivity?.let { findRouter(it) }?.currentScreen as Screen?
            isChatOpened = try {
                currentScreen == ChatScreen(dataMap["EntityId"]!!.toLong())
            } catch (e: Exception) {
                // A missing or non-numeric EntityId throws inside the try and counts as not open,
                // so the notification is still shown.
                false
            }
        }
        if (isChatOpened)
            return

        // Checked after the open-chat test, so muted pushes are dropped even for chats that are
        // not on screen.
        if (AppUtils.isPushMuted())
            return

        val dataTitle = dataMap["Title"]
        val dataDescription = dataMap["Message"]

        // Each message gets its own channel, named by its message id, or by the current time in
        // milliseconds when that id is absent.
        val channelId: String = remoteMessage.messageId ?: System.currentTimeMillis().toString()
        // The notification part's priority; 1 when nothing is present.
        val priority = remoteMessage.notification?.notificationPriority ?: 1

        // A push needs a title or a message; if both are null or empty, nothing is shown.
        if (!dataTitle.isNullOrEmpty() || !dataDescription.isNullOrEmpty()) {
            val intent = Intent(this, AppActivity::class.java)
            intent.action = Intent.ACTION_MAIN
            intent.addCategory(Intent.CATEGORY_LAUNCHER)

            // EntityId is passed on as the raw string under a key chosen by entity type. Other
            // entity types just open the app.
            when(dataMap["EntityName"]){
                "ChatRequest" -> {
                    intent.putExtra("consIdKey", dataMap["EntityId"])
                }
                "MonitoringTask" -> {
                    intent.putExtra("MonitoringIdKey", dataMap["EntityId"])
                }
            }

            // The notification's id is also its tap's request code, so each tap keeps its own extras.
            val notificationId = notificationIdCounter.incrementAndGet()
            val pIntent = PendingIntent.getActivity(
                this, notificationId, intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )

            val builder = NotificationCompat.Builder(this, channelId)
            builder.setSmallIcon(R.drawable.ic_push_notification)
            builder.setColor(accentColor)
            builder.setContentTitle(dataTitle)
            builder.setContentText(dataDescription)
            val style = NotificationCompat.BigTextStyle()
            style.bigText(dataDescription)
            builder.setStyle(style)
            builder.setAutoCancel(true)
            builder.setDefaults(-1)
            // Used for the notification's priority before API 26; from API 26 the channel
            // importance set below takes its place.
            builder.setPriority(priority)
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
            builder.setContentIntent(pIntent)

            val notification: Notification = builder.build()

            val notificationManager =
                getSystemService(NOTIFICATION_SERVICE) as NotificationManager

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel is created just before notify, with the message-derived id as both
                // its id and its visible name.
                val channel = NotificationChannel(channelId, channelId, NotificationManager.IMPORTANCE_HIGH)
                notificationManager.createNotificationChannel(channel)
            }

            // Counter ids make ordinary notifications stack instead of replacing one another.
            notificationManager.notify(notificationId, notification)
        }
    }

    override fun onCreate() {
        super.onCreate()
        Logger.log("onCreate")
    }

    /**
     * The new token is only logged; nothing in this method sends it anywhere.
     */
    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Logger.log("onNewToken, token = $token")
    }
}
