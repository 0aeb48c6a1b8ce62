/*
 * Hosts incoming calls for the telecom framework and builds their ringing notification. initialize
 * builds a Retrofit client for the current endpoint and stores it in callKitMoshi. When telecom
 * asks for an incoming connection, the raw push JSON in the request extras becomes a CallData. The
 * returned Connection hands this data to spawnCallService when telecom asks for the incoming-call
 * UI, and opens VideoRoomActivity when the call is answered. createNotification turns the same
 * CallData into a call-style notification on API 31+ or into a notification with action buttons
 * below it.
 */
package ru.norteno.callkit

import android.app.Notification
import android.app.PendingIntent
import android.app.Person
import android.content.Intent
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.Build
import android.telecom.Connection
import android.telecom.ConnectionRequest
import android.telecom.DisconnectCause
import android.telecom.PhoneAccountHandle
import android.telecom.TelecomManager
import android.util.Log
import androidx.compose.ui.graphics.toArgb
import androidx.core.app.NotificationCompat
import androidx.core.graphics.drawable.IconCompat
import app.data.CallType
import app.injection.AppComponent2
import app.push.PushPayload
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.taltevik.core.data.network.CallMember
import ru.taltevik.janus.receivers.NotificationBroadcastReceiver
import ru.taltevik.janus.ui.VideoRoomActivity
import ru.lordavel.lanrovex.App
import ui.theme.AppTheme

class GtmCallNotificationService : GtmCallNotificationServiceBase() {

    override fun initialize() {
        // The cast throws ClassCastException if the application component is not an AppComponent2.
        val component = App.instance.appComponent as AppComponent2
        val moshi = component.serializerProvider.get()
        val client = component.createOkHttpClient()
        val endpointManager = component.endpointManagerProvider.get()

        // The base URL is read once, so this client keeps whichever endpoint was current when
        // initialize ran.
        val retrofit: Retrofit = Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .client(client)
            .baseUrl(endpointManager.current().url)
            .build()

        val moshiAdapter = retrofit.create(GtmCallKitMoshi::class.java)
        callKitMoshi = moshiAdapter
    }

    override fun onCreateIncomingConnection(
        handle: PhoneAccountHandle?,
        request: ConnectionRequest
    ): Connection {

        Log.e("GtmCallNotificationService", "DEATH CODE  onCreateIncomingConnection")

        // A missing push string is parsed as {}, and a JSON null result falls back to an empty
        // map, so the steps below always get a map.
        val push: Map<String, String> = request.extras.getString("GTM_PUSH_DATA_RAW_STRING")
            .let {
                Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
                    .adapter(Map::class.java)
                    .fromJson(it ?: "{}") as Map<String, String>?
            } ?: emptyMap<String, String>()

        val pushPayload = PushPayload(push)
        val callMember = CallMember.fromMap(pushPayload.data)
        val callKitInfo = pushPayload.toCallInfo()

        // A push without a CallId entry gets the call id ???.
        val callData = GtmCallKit.CallData(pushPayload.data["CallId"] ?: "???", callMember, callKitInfo)

        GtmCallKit.CallKitUtils.logi("TELECOM: onCreateIncomingConnection")

        val connection = object : Connection() {
            override fun onShowIncomingCallUi() {
                super.onShowIncomingCallUi()

                // spawnCallService starts this service in the foreground with action code 2 on API
                // 28+.
                GtmCallKit.CallKitUtils.spawnCallService(applicationContext, callData)
            }

            override fun onReject() {
                super.onReject()

                // Rejecting and disconnecting both report a cause to telecom before destroy
                // releases the connection.
                setDisconnected(DisconnectCause(DisconnectCause.REJECTED))
                destroy()
            }

            override fun onDisconnect() {
                super.onDisconnect()

                setDisconnected(DisconnectCause(DisconnectCause.LOCAL))
                destroy()
            }

            override fun onAnswer() {
                super.onAnswer()

                // The connection is marked active before the room opens. Action code 3 matches the
                // answer PendingIntent in createNotification, and FLAG_ACTIVITY_NEW_TASK is needed
                // to start an activity from a service context.
                setActive()
                startActivity(
                    GtmCallKit.CallKitUtils.createIntent(
                        3,
                        applicationContext,
                        VideoRoomActivity::class.java,
                        callData
                    ).apply { flags = Intent.FLAG_ACTIVITY_NEW_TASK }
                )
            }
        }

        return connection.apply {
            // The address comes from the request, and the connection moves from initializing to
            // ringing so telecom treats it as an incoming call that waits for an answer.
            setAddress(request.address, TelecomManager.PRESENTATION_ALLOWED)
            setInitializing()
            setRinging()
        }
    }

    override fun createNotification(callData: GtmCallKit.CallData): Notification {
        Log.e("GtmCallNotificationService", "createNotification")
        // The three PendingIntents use request codes 103, 133 and 105, so none replaces another.
        // FLAG_UPDATE_CURRENT swaps in this callData when a matching PendingIntent already exists,
        // and FLAG_IMMUTABLE gives the mutability flag that API 31+ requires.
        val openPendingIntent = PendingIntent.getActivity(
            applicationContext,
            GtmCallKit.CallKitUtils.requestCodeOf(3),
            GtmCallKit.CallKitUtils.createIntent(
                3,
                applicationContext,
                VideoRoomActivity::class.java,
                callData
            ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Broadcast with action code 4 to NotificationBroadcastReceiver; both layouts use it as
        // the decline button.
        val stopPendingIntent = PendingIntent.getBroadcast(
            applicationContext,
            133,
            GtmCallKit.CallKitUtils.createIntent(
                4,
                applicationContext,
                NotificationBroadcastReceiver::class.java,
                callData
            ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        // Opens the room with action code 5 and serves as both the tap intent and the full-screen
        // intent.
        val fullIntent = PendingIntent.getActivity(
            applicationContext,
            GtmCallKit.CallKitUtils.requestCodeOf(5),
            GtmCallKit.CallKitUtils.createIntent(
                5,
                applicationContext,
                VideoRoomActivity::class.java,
                callData
            ),
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )
        val channel = ru.norteno.callkit.GtmCallKit.incomingCallChannel
        val callMember = callData.callMember
        val callerName: String = callMember.fullName ?: "???"
        // Only the legacy builder adds these actions; neither has an icon.
        val answerAction = NotificationCompat.Action(0, "Принять", openPendingIntent)
        val declineAction = NotificationCompat.Action(0, "Отклонить", stopPendingIntent)
        val icon = IconCompat.createWithResource(applicationContext, ru.lordavel.lanrovex.R.drawable.ic_push_notification)
        val color = AppTheme.createColors().accent.toArgb()
        val contentTitle = getString(ru.lordavel.lanrovex.R.string.app_name)
        val contentText = callData.callMember.fullName ?: "???"
        val isVideoCall = callData.callInfo.callType == CallType.Video

        // API 31 adds Notification.CallStyle, which needs the platform builder and a platform
        // Person instead of the compat classes.
        if (Build.VERSION.SDK_INT >= 31) {
            ru.norteno.callkit.GtmCallKit.CallKitUtils.logi("createNotification MODERN")
            val personBuilder = Person.Builder()
            personBuilder.setName(callerName)
            // The avatar becomes a content-URI icon only when present; otherwise the person has
            // only a name.
            callMember.avatar?.let { avatar ->
                personBuilder.setIcon(Icon.createWithContentUri(avatar))
            }

            // forIncomingCall takes the decline intent before the answer intent: the stop
            // broadcast declines and the room activity answers.
            val callStyle = Notification.CallStyle.forIncomingCall(
                personBuilder.build(),
                stopPendingIntent,
                openPendingIntent
            )

            callStyle.setIsVideo(isVideoCall)
            val notificationBuilder = Notification.Builder(applicationContext, channel.channelId)
            // No sound is set on the notification itself. It is ongoing and not auto-cancelled, so
            // it stays until code cancels it.
            notificationBuilder.setSmallIcon(icon.toIcon(applicationContext)).setColor(color).setContentTitle(contentTitle).setContentText(contentText).setPriority(Notification.PRIORITY_HIGH).setCategory(Notification.CATEGORY_CALL).setSound(null as Uri?).setOngoing(true).setAutoCancel(false).setStyle(callStyle).setContentIntent(fullIntent)
            return notificationBuilder.setFullScreenIntent(fullIntent, true).build()
        } else {
            ru.norteno.callkit.GtmCallKit.CallKitUtils.logi("createNotification LEGACY")
            val notificationBuilder = NotificationCompat.Builder(applicationContext, channel.channelId)
            // Below API 31 the same fields go on a compat builder, with explicit answer and
            // decline buttons instead of a call style.
            notificationBuilder.setSmallIcon(icon).setColor(color).setContentTitle(contentTitle).setContentText(contentText).setPriority(NotificationCompat.PRIORITY_HIGH).setCategory(NotificationCompat.CATEGORY_CALL).setSound(null as Uri?).setOngoing(true).setAutoCancel(false).addAction(answerAction).addAction(declineAction)
            return notificationBuilder.setFullScreenIntent(fullIntent, true).build()
        }
    }
}
