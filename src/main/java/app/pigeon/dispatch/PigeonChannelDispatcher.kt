package app.pigeon.dispatch

import analytics.AnalyticsHub
import app.channel.ChannelCodec
import app.channel.ChannelReply
import app.events.EventListener
import app.events.EventSource
import app.events.SubscriptionSource
import xfile.ListResultCallback
import xfile.XFileHostApi
import app.flutter.bridge.EventApi
import app.flutter.bridge.HostApi
import app.flutter.bridge.MapResultResumer
import app.flutter.bridge.MyHostApiTemplate
import app.flutter.bridge.NullResultResumerC
import app.flutter.bridge.ProfileResultResumer
import app.messages.PigeonMessages
import app.messages.ReplyCallback
import app.player.PlayerEvents
import com.google.android.exoplayer2.w_2
import io.flutter.plugins.urllauncher.Messages

/** Handles channel messages, player events and event subscriptions; [kind] picks the branch. */
class PigeonChannelDispatcher(val target: Any, val kind: Int) : EventSource, PlayerEvents.Consumer, ChannelCodec.MessageHandler {

    /**
     * The hub lock covers both steps, so no other subscribe on the same hub can run between
     * recording the callback in pending and subscribing it.
     */
    override fun subscribe(callback: EventListener) {
        val x = target as AnalyticsHub
        synchronized(x) {
            if (x.listener is SubscriptionSource) { x.pending.add(callback) }
            x.listener.subscribe(callback)
        }
    }

    override fun invoke(listener: Any) {
        when (this.kind) {
            0 -> {
                (listener as w_2.b_2).w((target as CurveResult).payload);
            }
            else -> {
                (listener as w_2.b_2).d0(target as List<Nothing>)
            }
        }
    }

    override fun handle(message: Any?, reply: ChannelReply) {
        when (this.kind) {
            3 -> {
                val x = target as PigeonMessages.Api
                // This flag is true once process returns normally. Only the failure path sends
                // from here.
                var error: Boolean
                val wrapped: HashMap<String, Any?> = hashMapOf()
                try {
                    val event = message as ArrayList<*>
                    // A null request or a non-list message raises a RuntimeException inside the
                    // try and is answered as an error map. Other Exception types propagate.
                    x.process((event[0] as PigeonMessages.Request?)
                        ?: throw NullPointerException("messageArg unexpectedly null."), ReplyCallback(wrapped, reply))
                    error = true
                } catch (e: Error) {
                    wrapped["error"] = PigeonMessages.wrapError(e)
                    error = false
                } catch (e: RuntimeException) {
                    wrapped["error"] = PigeonMessages.wrapError(e)
                    error = false
                }
                // On success the reply is left to the ReplyCallback built above.
                if (error) { return }
                reply.send(wrapped)
            }
            4 -> {
                val x = target as Messages.b_2
                var error: ArrayList<Any?>? = null
                try {
                    var t = (x as io.flutter.plugins.urllauncher.a_2).e()
                    error = ArrayList<Any?>()
                    error.add(0, t)
                } catch (e: Throwable) {
                    error = Messages.a(e)
                }
                reply.send(error)
            }
            5 -> {
                // The reply goes to the callback, and this method returns without answering.
                val x = target as XFileHostApi
                val event = message as List<Any?>
                // Any other type, including null, fails the cast, and no reply is sent.
                val value = event[0]
                // Small numbers may arrive as Int.
                val id = if (value is Int) value.toLong() else value as Long
                (x).openReadClose(id, ListResultCallback(reply))
            }
            6 -> {
                val x = target as HostApi
                (x).setListener(ProfileResultResumer(reply))
            }
            7 -> {
                val x = target as MyHostApiTemplate
                (x).openDateDayPicker(MapResultResumer(reply))
            }
            else -> {
                val x = target as EventApi
                (x).setEventHandler(NullResultResumerC(reply))
            }
        }
    }

}
