package app.pigeon.dispatch

import app.ble.ErrorWrapper
import app.buffer.Buffer
import app.channel.ChannelCodec
import app.channel.ChannelReply
import app.core.ErrorReplies
import app.flutter.bridge.FlutterHostApi
import app.flutter.bridge.MyHostApiTemplate
import app.flutter.bridge.PatientApi
import app.metrics.MainThread
import app.metrics.JalvenorBleManager
import app.player.PlayerEvents
import app.support.ThrowableReplies
import com.google.android.exoplayer2.k_2
import com.google.android.exoplayer2.w_2
import io.flutter.plugins.sharedpreferences.Messages
import jalvenor.ResultResumerN
import jalvenor.JalvenorApi

/** Handles channel messages, player events and queued actions; [kind] picks the branch. */
class PigeonDispatcher(val target: Any, val kind: Int) : MainThread.Action, PlayerEvents.Consumer, ChannelCodec.MessageHandler {

    /**
     * Each pending write receives the manager's current session. The list is not cleared here.
     */
    override fun execute() {
        (target as JalvenorBleManager).pendingWrites.forEach { it.onSession((target as JalvenorBleManager).session) }
    }

    override fun invoke(listener: Any) {
        (listener as w_2.b_2).D((target as k_2).K)
    }

    /**
     * Kinds 2 to 6 reply before returning. Any other kind leaves the reply to ResultResumerN.
     */
    override fun handle(message: Any?, reply: ChannelReply) {
        when (this.kind) {
            2 -> {
                val x = target as Messages.a_2
                // The message casts run outside the try, so a malformed message throws to the
                // caller and no reply is sent.
                val event = message as ArrayList<*>
                val name = event[0] as String?
                val values = event[1] as List<String>?
                var error: ArrayList<Any?>? = null
                try {
                    var t = (x as io.flutter.plugins.sharedpreferences.a_2).b(name, values)
                    error = ArrayList<Any?>()
                    // A success reply is a one-element list with the result at index 0.
                    error.add(0, t)
                } catch (e: Throwable) {
                    error = Messages.a(e)
                }
                reply.send(error)
            }
            3 -> {
                val x = target as io.flutter.plugins.videoplayer.Messages.a_2
                val event = message as ArrayList<*>
                val request = event[0] as io.flutter.plugins.videoplayer.Messages.h_2?
                var error: ArrayList<Any?>? = null
                try {
                    // A null request fails on !! inside the try, so it is sent back as a wrapped
                    // error instead of propagating.
                    val player = (x as io.flutter.plugins.videoplayer.a_2).c[request!!.a].a as k_2
                    player.N()
                    player.K(player.y.e(player.k(), false), 1, false)
                    error = ArrayList<Any?>()
                    // This call has no result, so index 0 holds null.
                    error.add(0, null)
                } catch (e: Throwable) {
                    error = io.flutter.plugins.videoplayer.Messages.a(e)
                }
                reply.send(error)
            }
            4 -> {
                val x = target as PatientApi
                val args = message as List<Any?>
                // Both casts are non-null and outside the try, so a null name or values throws
                // before any reply.
                val name = args[0] as String
                val values = args[1] as List<String>
                var response: List<*>? = null
                try {
                    (x).updateRecords(name, values)
                    response = Buffer.success(null)
                } catch (e: Throwable) {
                    response = ErrorWrapper.wrap(e)
                }
                reply.send(response)
            }
            5 -> {
                val x = target as MyHostApiTemplate
                var response: List<*>? = null
                try {
                    var t = x.endpointFileServer
                    response = Buffer.success(t)
                } catch (e: Throwable) {
                    response = ThrowableReplies.wrap(e)
                }
                reply.send(response)
            }
            6 -> {
                val x = target as FlutterHostApi
                val args = message as List<Any?>
                // Unlike kind 4, the name may be null here, but values may not.
                val name = args[0] as String?
                val values = args[1] as List<String>
                var response: List<*>? = null
                try {
                    x.createConsultation(name, values)
                    response = Buffer.success(null)
                } catch (e: Throwable) {
                    response = ErrorReplies.wrap(e)
                }
                reply.send(response)
            }
            else -> {
                (target as JalvenorApi).configure(ResultResumerN(reply))
            }
        }
    }

}
