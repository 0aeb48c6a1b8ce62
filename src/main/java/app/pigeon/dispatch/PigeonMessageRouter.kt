package app.pigeon.dispatch

import android.content.Intent
import android.os.Bundle
import analytics.AnalyticsHub
import app.buffer.Buffer
import app.bundle.BundleListener
import app.camera.CallbackHolder
import app.channel.ChannelCodec
import app.channel.ChannelReply
import app.channel.MethodBridge
import xfile.VoidResultCallback
import xfile.XFileHostApi
import app.flutter.bridge.EventApi
import app.flutter.bridge.HostApi
import app.flutter.bridge.MyHostApiTemplate
import app.flutter.bridge.NullResultResumerF
import app.flutter.bridge.ResultResumer
import app.messages.PigeonMessages
import app.metrics.MainThread
import app.metrics.JalvenorBleManager
import app.player.PlayerEvents
import app.support.ThrowableReplies
import com.google.android.exoplayer2.i_2
import com.google.android.exoplayer2.k_2
import com.google.android.exoplayer2.w_2

/** Handles channel messages, player events, bundles and error callbacks; [kind] picks the branch. */
class PigeonMessageRouter(val target: Any, val kind: Int) : CallbackHolder, MainThread.Action, PlayerEvents.Consumer, BundleListener, ChannelCodec.MessageHandler {

    /**
     * Every pending write is told of the error. The list is not cleared here.
     */
    override fun execute() {
        (target as JalvenorBleManager).pendingWrites.forEach { it.onError() }
    }

    override fun invoke(listener: Any) {
        when (this.kind) {
            0 -> {
                (listener as w_2.b_2).n0(k_2.B(target as CurveResult))
            }
            else -> {
                (listener as w_2.b_2).J(target as i_2)
            }
        }
    }

    /**
     * code and description are ignored. The sink always gets the same fixed code and message, with
     * null details.
     */
    override fun reportExposurePointError(code: String?, description: String?) {
        (target as MethodBridge.ResultSink).error("setExposurePointFailed", "Could not set exposure point.", null)
    }

    override fun forwardBundle(bundle: Bundle) {
        (target as AnalyticsHub).store.forwardBundle(bundle)
    }

    override fun handle(message: Any?, reply: ChannelReply) {
        when (this.kind) {
            4 -> {
                val x = target as PigeonMessages.Api
                val wrapped: HashMap<String, Any?> = hashMapOf()
                try {
                    val event = message as ArrayList<*>
                    // The map ends up with exactly one key: "result" only after update returns, or
                    // "error" if it throws an Error or RuntimeException. A null message argument
                    // is reported the same way.
                    x.update((event[0] as PigeonMessages.Message?)
                        ?: throw NullPointerException("messageArg unexpectedly null."))
                    wrapped["result"] = null
                } catch (e: Error) {
                    wrapped["error"] = PigeonMessages.wrapError(e)
                } catch (e: RuntimeException) {
                    wrapped["error"] = PigeonMessages.wrapError(e)
                }
                reply.send(wrapped)
            }
            6 -> {
                val x = target as io.flutter.plugins.pathprovider.Messages.a_2
                var error: ArrayList<Any?>? = null
                try {
                    var t = (x as io.flutter.plugins.pathprovider.a_2).c.cacheDir.path
                    error = ArrayList<Any?>()
                    error.add(0, t)
                } catch (e: Throwable) {
                    error = io.flutter.plugins.pathprovider.Messages.a(e)
                }
                reply.send(error)
            }
            7 -> {
                val x = target as io.flutter.plugins.urllauncher.Messages.b_2
                var error: ArrayList<Any?>? = null
                try {
                    val launcher = x as io.flutter.plugins.urllauncher.a_2
                    // A success reply carries null at index 0 once the broadcast is sent. A
                    // failure to send is wrapped instead.
                    val intent = Intent("close action")
                    launcher.a.sendBroadcast(intent)
                    error = ArrayList<Any?>()
                    error.add(0, null)
                } catch (e: Throwable) {
                    error = io.flutter.plugins.urllauncher.Messages.a(e)
                }
                reply.send(error)
            }
            8 -> {
                val x = target as XFileHostApi
                // The path must be a non-null String. The cast is outside any try, so bad input
                // throws before the callback is created.
                val event = message as List<Any?>
                (x).deleteFile((event[0] as String), VoidResultCallback(reply))
            }
            9 -> {
                val x = target as HostApi
                // This takes eight positional arguments: the first two must be non-null strings,
                // and the rest may be null. A shorter list throws IndexOutOfBoundsException before
                // the request is made.
                val args = message as List<Any?>
                (x).sendRequest(args[0] as String, args[1] as String, args[2] as Map<String, String>?, args[3] as ByteArray?, args[4] as Map<String, String>?, args[5] as Map<String, Any>?, args[6] as String?, args[7] as List<String>?, ResultResumer(reply))
            }
            10 -> {
                val x = target as MyHostApiTemplate
                // The cast runs before the try, so a null or non-string name throws instead of
                // being wrapped.
                val name = (message as List<Any?>)[0] as String
                var response: List<*>? = null
                try {
                    var t = x.hasAttachedFile(name)
                    response = Buffer.success(t)
                } catch (e: Throwable) {
                    response = ThrowableReplies.wrap(e)
                }
                reply.send(response)
            }
            else -> {
                val x = target as EventApi
                (x).subscribeEvent((message as List<Any?>)[0] as String, NullResultResumerF(reply))
            }
        }
    }

}
