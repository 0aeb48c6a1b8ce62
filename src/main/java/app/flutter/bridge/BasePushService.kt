/*
 * A started, unbound service that gets push events through intent extras. A token extra is stored
 * for later registration; any other extras are read as a push's data map. Data pushes are routed
 * by EntityName to start or stop the call kit's ringing. Each start is handled once and is not
 * redelivered by the system.
 */
package app.flutter.bridge

import android.app.Service
import android.content.Intent
import android.os.IBinder
import app.push.PushPayload
import ru.lordavel.lanrovex.messaging.GtmSpawnServiceAction
import ru.lordavel.lanrovex.messaging.GtmStopServiceAction
import ru.norteno.callkit.GtmCallKit
import ru.taltevik.core.data.network.CallMember

/**
 * Base of the app's own push service (AppMessagingService): a started service that its push channel
 * starts with a new token (kept for AuthRepository to register with the backend) or with a push's data.
 */
abstract class BasePushService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start without extras does nothing.
        val extras = intent?.extras ?: return START_NOT_STICKY
        val token = extras.getString(TOKEN_EXTRA)
        // Every extra is read as a string; one that is not a string becomes empty text.
        if (token != null) onNewToken(token) else onGtmPushData(extras.keySet().associateWith { extras.getString(it).orEmpty() })
        return START_NOT_STICKY
    }

    /** The push channel calls this with each new token. */
    open fun onNewToken(token: String) {
        // Volatile, so readers on other threads see a new token through PushHelper.getToken.
        PushHelper.token = token
    }

    /** An incoming-call push rings through the call kit; a stop push takes the ringing call down. */
    open fun onGtmPushData(data: Map<String, String>) {
        // Any other EntityName, or none, is ignored. A missing CallId falls back to a fixed
        // literal id.
        when (data["EntityName"]) {
            "IncomingCall" -> GtmSpawnServiceAction()(this, GtmCallKit.CallData(data["CallId"] ?: "???", CallMember.fromMap(data), PushPayload(data).toCallInfo()))
            "StopCall" -> GtmStopServiceAction()(this)
        }
    }

    object PushHelper {
        @Volatile
        internal var token: String? = null

        fun getToken(): String? = token
    }

    companion object {
        /** The client kind the backend files the token under: Android, as the ClientType header says. */
        const val clientPlatform: Int = 1

        /** The extra a channel hands a new token in; a start without it carries a push's data. */
        const val TOKEN_EXTRA = "GTM_PUSH_TOKEN"
    }
}
