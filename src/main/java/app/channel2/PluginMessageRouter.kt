package app.channel2

import app.binding.CallbackHolder
import app.binding.ChannelBinding

import app.collections.Lists
import app.errors.PigeonErrors

import app.flutter.bridge.EngineChannelApi
import app.flutter.bridge.MyHostApiTemplate
import app.flutter.bridge.ResultCompletionHandler

import app.location.ResultHolder

import app.messaging.ChannelCodec
import app.messaging.ChannelReply

import app.metrics.MainThread
import app.metrics.MeasurementSession

import app.pigeon.MapReplyResult
import app.pigeon.PigeonDispatcher

import app.playback.PlayerEvents

import jalvenor.FlowTestArgs
import app.jalvenor.FlowTestCallback
import jalvenor.JalvenorApi

import app.tasks.EventSink

import com.google.android.exoplayer2.Player

import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.pathprovider.PathProviderPlugin
import io.flutter.plugins.videoplayer.VideoPlayerPlugin

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.pow

import xfile.ModelComponent
import xfile.ReadChunkCallback

import app.pigeon.dispatch.ParamsHolder

/**
 * Each instance serves one role: routeId picks the branch in onMessage, and every other override
 * casts target to the type it expects, so a mismatched target throws ClassCastException.
 */
public class PluginMessageRouter(
    val target: Any?,
    val routeId: Int
) : 
    DatePickedHandler, 
    EventSink, 
    PlayerEvents.Listener, 
    MainThread.Action, 
    ChannelCodec.Handler, 
    CallbackHolder {
    
    /**
     * Above the threshold e * d, v is mapped through an inverse power curve; below it the mapping
     * is linear. With a=2, b=1, c=0, d=4, e=0.5 the threshold is 2: v=9 gives 3 and v=1 gives
     * 0.25.
     */
    override fun transform(v: Double): Double {
        with (target as CurveFunction) {
            val z = e * d
            return if (v >= z) (v.pow(1.0 / a) - c) / b else v / d
        }
    }

    override fun onMessage(route: Any?, reply: ChannelReply) {
        when (routeId) {
            6 -> {
                val api = target as PigeonDispatcher.Api
                val wrapped = HashMap<String, Any?>()
                try {
                    // A missing argument becomes an exception here, so it is caught below and sent
                    // back as an error entry rather than passed on.
                    val messageArg = (route as ArrayList<Any?>)[0] as PigeonDispatcher.RequestMessage?
                    if (messageArg == null) {
                        throw NullPointerException("messageArg unexpectedly null.")
                    }
                    // the result callback replies on its own
                    api.request(messageArg, MapReplyResult(wrapped, reply))
                    // Returning skips the shared send below, so the caller never gets two replies.
                    return
                } catch (exception: Error) {
                    wrapped["error"] = PigeonDispatcher.wrapError(exception)
                } catch (exception: RuntimeException) {
                    wrapped["error"] = PigeonDispatcher.wrapError(exception)
                }

                reply.send(wrapped)
            }
            
            8 -> { // path_provider_android
                val api = target as Messages.PathProviderApi
                // This is a var because the failure path replaces the whole list instead of adding
                // to it.
                var wrapped = ArrayList<Any?>()
                try {
                    val plugin = api as PathProviderPlugin
                    val paths = ArrayList<Any?>()
                    for (file in plugin.context.externalCacheDirs) {
                        // Entries for unavailable storage can be null and are skipped, so the
                        // result may be an empty list.
                        if (file != null) {
                            paths.add(file.absolutePath)
                        }
                    }
                    wrapped.add(0, paths)
                } catch (exception: Throwable) {
                    wrapped = Messages.wrapError(exception)
                }

                reply.send(wrapped)
            }

            9 -> {
                val api = target as io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi
                var wrapped = ArrayList<Any?>()
                val createArg = (route as ArrayList<Any?>)[0] as io.flutter.plugins.videoplayer.Messages.CreateMessage?
                try {
                    wrapped.add(0, (api as VideoPlayerPlugin).create(createArg))
                } catch (exception: Throwable) {
                    wrapped = io.flutter.plugins.videoplayer.Messages.wrapError(exception)
                }

                reply.send(wrapped)
            }

            10 -> {
                val api = target as ModelComponent
                val codec = ModelComponent.CodecHolder

                // integer arguments from the codec are widened to Long
                api.readChunk(
                    (route as List<Any?>)[0] as String,
                    route[1].let { if (it is Int) it.toLong() else it as Long? },
                    route[2].let { if (it is Int) it.toLong() else it as Long? },
                    ReadChunkCallback(reply)
                )
            }

            11 -> {
                with (target as EngineChannelApi) {
                    val codec = EngineChannelApi.Instance
                    // ResultCompletionHandler answers the reply once start completes.
                    start(ResultCompletionHandler(reply))
                }
            }

            12 -> {
                with (target as MyHostApiTemplate) {
                    val codec = MyHostApiTemplate.ApiCompanion
                    val wrapped: List<Any?> = try {
                        // On success the reply is a one-element list. On failure it is the list
                        // built by wrapError.
                        Lists.of(readState())
                    } catch (exception: Throwable) {
                        PigeonErrors.wrapError(exception)
                    }
                    reply.send(wrapped)
                }
            }

            else -> {
                // Every routeId not listed above lands here.
                with (target as JalvenorApi) {
                    val codec = JalvenorApi.Holder
                    startFlowTest(
                        (route as List<Any?>)[0] as FlowTestArgs, 
                        FlowTestCallback(reply)
                    )
                }
            }
        }

    }

    override fun execute() {
        with (target as MeasurementSession) {
            // The flag is set before listeners run, so each one already sees the session as
            // completed.
            completed = true

            for (listener in sampleListeners) {
                listener.onSessionUpdated(this)
            }
        }
    }

    override fun invoke(route: Any?) {
        (route as Player.Listener).onPlayerErrorChanged((target as ParamsHolder).error)
    }
    
    override fun onValueChanged(path: String?, value: String?) {
        (target as ChannelBinding).delegate.listener.onValue(value)
    }
    
    override fun onSuccess(result: Any?) {
        with (target as ResultHolder) {
            // This asks for updates again with the stored options once the result arrives.
            requestUpdates(options)
        }
    }
}
