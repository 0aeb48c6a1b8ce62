/*
 * Handles each simple-stack navigation change for AppActivity. It logs the new keys, records an
 * open-screen analytics event named after the top key's class and notifies ScreenUtils. Only then
 * does it pass the change to the fragment state changer, which shows the screen.
 */
package app.handlers

import analytics.AnalyticsEvent as AmplitudeEvent
import analytics.AnalyticsParam as AmplitudeProperty

import com.zhuinden.simplestack.SimpleStateChanger
import com.zhuinden.simplestack.StateChange
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentKey
import com.zhuinden.simplestackextensions.fragments.DefaultFragmentStateChanger

import logging.Logger

import ru.lordavel.lanrovex.ui.AppActivity

import screens.ScreenUtils

/** AppActivity's navigation handler; owner is the activity and extra its fragment state changer. */
class NavigationCallback(
    val kind: Int,
    val owner: Any,
    val extra: Any
): SimpleStateChanger.NavigationHandler {
    override fun onNavigationEvent(entry: StateChange) {
        owner as AppActivity

        extra as DefaultFragmentStateChanger

        Logger.debug("app_navigation - %s", entry.getNewKeys<Any>().toString())
        val key = entry.topNewKey<DefaultFragmentKey>()
        // Every "key" match is removed regardless of case, so HomeKey gives Home.
        val screenName = key.javaClass.simpleName.replace("key", "", true)
        owner.amplitudeEventHelper.logEvent(AmplitudeEvent.OPEN_SCREEN, AmplitudeProperty.SCREEN_NAME to screenName)
        ScreenUtils.onScreenOpened(owner)
        // Runs after the logging and analytics, so those steps see the change before the fragments
        // do.
        extra.handleStateChange(entry)
    }
}
