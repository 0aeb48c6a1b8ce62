/*
 * Sets up process-wide objects in onCreate in a fixed order: the static instance, the
 * call-notification helper, the push client, the dependency graph, then the logging tree.
 * instance, appComponent and taltevikCall are lateinit, so reading them before onCreate assigns
 * them throws UninitializedPropertyAccessException.
 */
package ru.lordavel.lanrovex

import android.app.Activity
import android.app.Application
import android.content.Context
import app.ComponentHolder
import app.di2.AppModule
import app.di2.ApplicationHolder
import app.injection.AppComponent
import app.injection.AppComponent2
import app.injection.AppGraph
import app.log.Logger2
import app.navigation.fragments.AnalyticsConstants
import app.notification.GtmNotificationChannelConfig
import graylog.ChatFragment
import graylog.GraylogTree
import push.manager.GalleRoClient

/**
 * The Application: creates the dependency graph once and hands it out to screens and services.
 */
class App : Application(), ComponentHolder {

    lateinit var appComponent: AppComponent

    override val component: AppComponent
        get() = appComponent

    /** The started activity, set by AppActivity between onStart and onStop. */
    var currentActivity: Activity? = null

    /** The peer-to-peer call notifications are built from its context, on its channel. */
    lateinit var taltevikCall: TaltevikCall

    override fun onCreate() {
        super.onCreate()
        // Assigned first, so any later step that reaches App.instance finds it set.
        instance = this
        // Constructing TaltevikCall creates the call notification channel at once, in its init
        // block.
        taltevikCall = TaltevikCall(applicationContext)
        // The universal push client (RuStore channel) is ready before any push reaches it.
        GalleRoClient.init(this)
        appComponent = AppComponent2(
            AppModule(),
            AppModule(),
            AppModule(),
            AppModule(),
            ApplicationHolder(this),
            AppModule(),
            AnalyticsConstants(),
        )
        // The app's log lines (Logger2) go to Graylog.
        Logger2.treeArray = arrayOf<Logger2.Tree>(
            GraylogTree(
                this,
                ChatFragment(AppGraph.get()),
                AppGraph.get(),
                AppGraph.get(),
                AppGraph.get(),
                AppGraph.get(),
                AppGraph.get(),
            ),
        )
    }

    /** The context and notification channel incoming-call notifications are built with. */
    class TaltevikCall(val context: Context) {
        val channelId = "ru.lordavel.lanrovex.CALL"

        init {
            // The channel's visible name is a fixed string literal, not a string resource, so it
            // does not follow the device language.
            GtmNotificationChannelConfig(channelId = channelId, channelName = "Входящие звонки").createChannel(context)
        }
    }

    companion object {
        /**
         * With JvmStatic, Java reads this as App.getInstance(), and private set leaves onCreate as
         * its only writer.
         */
        @JvmStatic
        lateinit var instance: App
            private set
    }
}
