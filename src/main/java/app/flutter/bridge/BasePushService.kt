package app.flutter.bridge

import android.app.Service
import android.content.Intent
import android.os.IBinder

/**
 * Base of the app's own push service (AppMessagingService): a started service that keeps the token
 * its push channel hands it, for AuthRepository to register with the backend.
 */
abstract class BasePushService : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    /** The push channel calls this with each new token. */
    open fun onNewToken(token: String) {
        PushHelper.token = token
    }

    object PushHelper {
        @Volatile
        internal var token: String? = null

        fun getToken(): String? = token
    }

    companion object {
        /** The client kind the backend files the token under: Android, as the ClientType header says. */
        const val clientPlatform: Int = 1
    }
}
