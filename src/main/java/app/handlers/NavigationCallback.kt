package app.handlers

import analytics.AmplitudeEvent
import analytics.AmplitudeProperty

import fragmentkeys.DefaultFragmentKey

import listeners.ListenerList

import logging.Logger

import nav.AppFragmentStateChanger

import navigation.NavigationChange

import receivers.ValueReceiver

import ru.lordavel.lanrovex.ui.AppActivity

import screens.ScreenUtils

import stacks.Navigator

import tracks.TrackEvent

class NavigationCallback(
    val kind: Int,
    val owner: Any,
    val extra: Any
): ListenerList.Event, ValueReceiver.Listener, Navigator.StateChangeListener {
    /**
     * Every navigation change is logged and tracked before extra handles it. The screen name is
     * the top key's class name with "key" removed, ignoring case, so "ProfileKey" becomes
     * "Profile".
     */
    override fun onStateChange(entry: NavigationChange) {
        owner as AppActivity

        extra as AppFragmentStateChanger

        Logger.debug("app_navigation - %s", entry.newState().toString())
        val key = entry.topNewKey<DefaultFragmentKey>()
        val screenName = key.javaClass.simpleName.replace("key", "", true)
        owner.amplitudeEventHelper.track(AmplitudeEvent.OPEN_SCREEN, AmplitudeProperty.SCREEN_NAME to screenName)
        ScreenUtils.onScreenOpened(owner)
        extra.handleStateChange(entry)
    }

    override fun onReceived(token: String, key: String) {
        owner as ValueReceiver
        extra as ValueReceiver.Listener

        // pending is cleared before forwarding, so the listener already sees it as false.
        owner.pending = false
        extra.onReceived(token, key)
    }

    /**
     * kind 0 ignores the event. Other kinds pass extra to key as a track event.
     */
    override fun invoke(key: Any) {
        when(kind){
            0 ->{return}
            else -> {
                extra as TrackEvent
                key as PlaybackListener
                key.onTrackEvent(extra)
                return
            }
        }
    }
}
