/*
 * A push service that, on creation, takes a FlowHolder and a CallHelper from the application's
 * dependency component and logs its start through LogHelper. The Gtm service actions log through
 * that same companion.
 */
package ru.lordavel.lanrovex.messaging

import android.annotation.SuppressLint
import android.app.NotificationManager
import android.util.Log
import yo.CallHelper
import app.ecg.result.FlowHolder
import app.injection.AppComponent2
import app.flutter.bridge.BasePushService
import ru.lordavel.lanrovex.App
import java.util.concurrent.atomic.AtomicInteger

class AppMessagingService : BasePushService() {
    private lateinit var messageHandler: FlowHolder
    private lateinit var notificationChannels: CallHelper

    @delegate:SuppressLint("NewApi")
    private val notificationManager by lazy { getSystemService(NotificationManager::class.java) }
    private val notificationIdCounter = AtomicInteger(1000)
    /**
     * Filled on first read by LazyUuidProvider, so each service instance keeps one random UUID
     * string.
     */
    private val sessionKey by lazy(LazyUuidProvider)

    override fun onCreate() {
        super.onCreate()
        // The cast throws ClassCastException if the component is not an AppComponent2. Both
        // lateinit fields are set here, and reading them earlier throws.
        with(App.instance.appComponent as AppComponent2) {
            messageHandler = flowHolderProvider.get()
            notificationChannels = callHelperProvider.get()
        }

        LogHelper.log("onCreate")
    }

    companion object LogHelper {
        fun log(message: String) {
            // Every message is logged at error level under one fixed tag.
            Log.e("AppGtmPusher", message)
        }
    }
}
