package app.plugin

import android.util.Log

import androidx.compose.ui.platform.l2_2

import ae.AnalyticsBridge

import ag.ResultWrapper

import ai.PigeonMessages
import ai.ResultReply

import be.ErrorWrapper

import com.google.android.exoplayer2.w_2
import com.vk.push.core.remote.config.omicron.Omicron
import com.vk.push.core.remote.config.omicron.segment.SegmentsProvider

import db.DebugLogger

import analytics.AnalyticsListener
import analytics.AnalyticsProxy

import app.metrics.Dispatcher
import app.metrics.EntryRegistry
import app.metrics.ObserverList

import fe.BlockingEventLogger
import fe.EventLogger

import app.flutter.bridge.CommandApi
import app.flutter.bridge.QueryApi

import h0.HandlerRegistry

import io.flutter.plugins.pathprovider.Messages

import java.io.File
import java.util.concurrent.TimeUnit

import app.flutter.bridge.HostApi
import xfile.ReplyCallback

import l9.StartupScheduler

import lb.ListenerRegistry

import n9.Scheduler

import app.pigeon.dispatch.PlayerState

import si.Channels
import si.MessageChannel
import si.MessageReply

import t9.SyncGuard

import ye.DeferredValue
import ye.ValueProvider

// [kind] selects which of the implemented callbacks this instance stands for.
class PluginRouter(val t: Any?, val kind: Int) : Scheduler.Callback, ListenerRegistry.Event<Any?>,
    SyncGuard.CriticalSection<Any?>, DeferredValue.Handler<Any?>, Dispatcher.Command, SegmentsProvider,
    MessageChannel.Handler<Any?>, io.flutter.plugins.urllauncher.a_2.a_3 {

    /**
     * Installs the breadcrumb and event receivers once the analytics connector arrives; without a
     * listener handle both stay unset.
     */
    override fun handle(provider: ValueProvider<Any?>) {
        val proxy = t as AnalyticsProxy
        val logger = DebugLogger.instance
        logger.debug("AnalyticsConnector now available.")
        val connector = provider.get() as AnalyticsBridge
        val eventLogger = EventLogger(connector)
        val listener = AnalyticsListener()
        var handle = connector.registerListener("clx", listener)
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null)
            }
            // The "clx" origin is tried first; "crash" is the fallback, and succeeding there only
            // logs an update hint.
            handle = connector.registerListener("crash", listener)
            if (handle != null) {
                Log.w(
                    "FirebaseCrashlytics",
                    "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.",
                    null
                )
            }
        }
        if (handle != null) {
            logger.debug("Registered Firebase Analytics listener.")
            val breadcrumbSource = HandlerRegistry(2)
            val eventReceiver = BlockingEventLogger(eventLogger, TimeUnit.MILLISECONDS)
            // Handlers are copied and both receivers installed inside one block, so code
            // synchronizing on the proxy sees them change together.
            synchronized(proxy) {
                for (handler in proxy.breadcrumbHandlers) {
                    breadcrumbSource.register(handler)
                }
                listener.breadcrumbReceiver = breadcrumbSource
                listener.eventReceiver = eventReceiver
                proxy.breadcrumbSource = breadcrumbSource
                proxy.eventLogger = eventReceiver
            }
        } else {
            // Reached only when both origins refused the listener.
            logger.warn("Could not register Firebase Analytics listener; a listener is already registered.", null)
        }
    }

    /**
     * The kind value picks the API type that t is cast to; a mismatched kind fails at that cast.
     */
    override fun onMessage(message: Any?, reply: MessageReply<Any?>) {
        when (kind) {
            8 -> {
                val api = t as PigeonMessages.Api
                val wrapped = HashMap<String, Any?>()
                // Only Error and RuntimeException become an error reply; ResultReply answers on
                // success, and the early return skips the reply below.
                val error: Throwable = try {
                    // A null argument is reported to the caller through the error reply, not
                    // thrown.
                    val arg = (message as ArrayList<*>)[0] as PigeonMessages.Message?
                        ?: throw NullPointerException("messageArg unexpectedly null.")
                    api.send(arg, ResultReply(wrapped, reply))
                    return
                } catch (e: Error) {
                    e
                } catch (e: RuntimeException) {
                    e
                }
                wrapped["error"] = PigeonMessages.wrapError(error)
                reply.reply(wrapped)
            }
            9 -> {
                val api = t as Messages.a_2
                var wrapped = ArrayList<Any?>()
                try {
                    val context = (api as io.flutter.plugins.pathprovider.a_2).c
                    val filesDir = context.filesDir
                    // When filesDir is null, falls back to the "files" folder under dataDir.
                    wrapped.add(0, (filesDir ?: File(context.dataDir.path, "files")).path)
                } catch (e: Throwable) {
                    // Any failure replaces the whole result list with the wrapped error.
                    wrapped = Messages.a(e)
                }
                reply.reply(wrapped)
            }
            11 -> {
                val api = t as HostApi
                val args = message as List<Any?>
                val arg = args[0] as String
                // ReplyCallback answers later; nothing is caught here, so a bad argument throws
                // out of onMessage.
                api.request(arg, ReplyCallback(reply))
            }
            12 -> {
                val api = t as QueryApi
                val wrapped: List<Any?> = try {
                    ResultWrapper.wrapResult(api.query())
                } catch (e: Throwable) {
                    l2_2.m(e)
                }
                reply.reply(wrapped)
            }
            else -> {
                // A null result is still wrapped and sent, so the caller always gets a reply.
                val api = t as CommandApi
                val wrapped: List<Any?> = try {
                    api.perform()
                    ResultWrapper.wrapResult(null)
                } catch (e: Throwable) {
                    ErrorWrapper.wrapError(e)
                }
                reply.reply(wrapped)
            }
        }
    }

    override fun executeGuarded(): Any? {
        val scheduler = t as StartupScheduler
        for (context in scheduler.store.loadActiveContexts()) {
            scheduler.scheduler.schedule(context, 1)
        }
        // Always null; only the scheduling side effect matters.
        return null
    }

    override fun getSegments(): Map<String, String> {
        (t as Omicron).let {
            val remote = it.a_5
            remote.c()
            return remote.b.getSegments()
        }
    }

    override fun invoke(listener: Any?) {
        val state = t as PlayerState
        (listener as w_2.b_2).m0(state.playbackState)
    }

    override fun execute() {
        when (kind) {
            // Kind 5 notifies observers; every other kind refreshes registry entries.
            5 -> for (observer in (t as ObserverList).observers) {
                observer.notifyChanged()
            }
            else -> for (entry in (t as EntryRegistry).entries) {
                entry.refresh()
            }
        }
    }

    fun onProgress(progress: Int) {
        (t as Channels.ProgressCallback).onProgress(progress)
    }
}
