package app.sdk

import android.content.Intent

import app.flutter.bridge.FlutterHostApi
import app.flutter.bridge.MyHostApiTemplate

import camera.CallbackHolder

import dev.flutter.packages.file_selector_android.GeneratedFileSelectorApi

import io.flutter.plugins.urllauncher.Messages

import java.util.concurrent.CountDownLatch

import messaging.ChannelReply
import messaging.MessageChannel
import messaging.MethodCallChannel

import push.PushSubscriptionClient

import jalvenor.FlowTestArgs
import jalvenor.ResultResumer
import jalvenor.JalvenorApi

import tasks.Task
import tasks.TaskContinuation

import util.ErrorWrappers
import util.ListWrappers
import util.ThrowableLists

/**
 * Kind picks the channel handler; each interface method casts target to its own type, so one
 * instance serves only the role it was built for.
 */
class ChannelHandler(private val target: Any, private val kind: Int) : TaskContinuation, MessageChannel.MessageHandler, CallbackHolder, io.flutter.plugins.videoplayer.a_2.c_2 {
    override fun dispatchMessage(message: Any?, reply: ChannelReply) {
        when (kind) {
            1 -> {
                val api = target as GeneratedFileSelectorApi.b_2
                val results = ArrayList<Any?>()
                val args = message as ArrayList<*>
                val initialDirectory = args[0] as String?
                val typeOptions = args[1] as GeneratedFileSelectorApi.d_2
                val callback = dev.flutter.packages.file_selector_android.f_2(results, reply)
                val selector = api as dev.flutter.packages.file_selector_android.e_2
                // Opens the system document picker, limited to openable documents, after applying
                // type options and the initial directory.
                val intent = Intent("android.intent.action.OPEN_DOCUMENT")
                intent.addCategory("android.intent.category.OPENABLE")
                dev.flutter.packages.file_selector_android.e_2.b(intent, typeOptions)
                dev.flutter.packages.file_selector_android.e_2.e(intent, initialDirectory)
                try {
                    // Request code 221 ties the activity result back to this call. A launch
                    // failure goes through the callback, not straight to reply.
                    selector.c(intent, 221, dev.flutter.packages.file_selector_android.b_2(selector, callback))
                } catch (exception: Exception) {
                    callback.b(exception)
                }
            }

            3 -> {
                val launcher = target as Messages.b_2
                var wrapped = ArrayList<Any?>()
                val url = (message as ArrayList<*>)[0] as String?
                try {
                    // On success the launcher's result is sent at index 0. Any throwable replaces
                    // the list with an error list, so a reply is always sent.
                    wrapped.add(0, (launcher as io.flutter.plugins.urllauncher.a_2).b(url))
                } catch (exception: Throwable) {
                    wrapped = Messages.a(exception)
                }
                reply.send(
                    wrapped
                )
            }

            5 -> {
                val api = target as MyHostApiTemplate
                // Errors are wrapped into the reply rather than thrown back across the channel.
                val wrapped = try {
                    ListWrappers.wrapResult(
                        api.httpApiHeaders
                    )
                } catch (exception: Throwable) {
                    ErrorWrappers.wrapError(exception)
                }
                reply.send(
                    wrapped
                )
            }


            6 -> {
                val api = target as FlutterHostApi
                val args = message as List<Any?>
                val consultationIds = args[0] as List<String>
                var wrapped: List<Any?>
                try {
                    api.cancelConsultations(
                        consultationIds
                    )
                    // A successful cancel replies with a wrapped null.
                    wrapped = ListWrappers.wrapResult(null)
                } catch (exception: Throwable) {
                    wrapped = ThrowableLists.wrapError(exception)
                }
                reply.send(
                    wrapped
                )
            }

            else -> {
                (target as JalvenorApi).startMeasurement(
                    (message as List<*>)[0] as FlowTestArgs, ResultResumer(reply)
                )
            }
        }
    }

    /**
     * Both arguments are ignored. The caller always gets the same fixed code and message.
     */
    override fun reportExposureModeError(resetKey: String, exception: String) {
        (target as MethodCallChannel.CallResult).error(
            "setExposureModeFailed",
            "Could not set exposure mode.",
            null
        )
    }

    /**
     * Counts the latch down once per task completion and returns null.
     */
    override fun releaseLatch(call: Task): Any? {
        (target as CountDownLatch).countDown()
        return null
    }

    fun logResubscribeFailure(error: Throwable) {
     (target as PushSubscriptionClient).logger.info(
         "Re-subscription is completed with exception ${error.message}"
     )
    }
}
