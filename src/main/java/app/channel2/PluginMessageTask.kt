package app.channel2

import com.vk.push.core.remote.config.omicron.OmicronDataCache
import com.vk.push.core.remote.config.omicron.retriever.RetrievalStatus
import com.vk.push.core.remote.config.omicron.scheduler.ScheduledExecutor

import app.errors.PigeonErrors
import app.collections.Lists

import app.flutter.bridge.EngineChannelApi
import app.flutter.bridge.MyHostApiTemplate
import app.flutter.bridge.RouteArgs
import app.flutter.bridge.VoidResumeHandlerAlt

import app.messaging.ChannelCodec
import app.messaging.ChannelReply

import app.metrics.MainThread
import app.metrics.MeasurementSession

import app.pigeon.PigeonDispatcher

import app.playback.PlayerEvents

import app.jalvenor.QueryCallback
import jalvenor.JalvenorApi

import com.google.android.exoplayer2.Player

import io.flutter.plugins.pathprovider.Messages
import io.flutter.plugins.pathprovider.PathProviderPlugin
import io.flutter.plugins.videoplayer.VideoPlayerPlugin

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.pow

import xfile.ModelComponent
import xfile.ResolveCallback

import app.pigeon.dispatch.ParamsHolder

/**
 * One object per route. routeId selects the onMessage branch, and the other overrides cast target
 * to the type they need.
 */
public class PluginMessageTask(
    val target: Any?,
    val routeId: Int
) : DatePickedHandler, PlayerEvents.Listener, MainThread.Action, ChannelCodec.Handler, ScheduledExecutor.ScheduledTask {

    override fun onMessage(route: Any?, reply: ChannelReply) {
        when (routeId) {
            5 -> {
                val api = target as PigeonDispatcher.Api
                val wrapped = HashMap<String, Any?>()
                try {
                    val messageArg = (route as ArrayList<Any?>)[0] as PigeonDispatcher.SubmitMessage?
                    if (messageArg == null) {
                        throw NullPointerException("messageArg unexpectedly null.")
                    }
                    api.submit(messageArg)
                    // Void calls still put an explicit null result, so a success reply always has
                    // a "result" key.
                    wrapped["result"] = null
                } catch (exception: Error) {
                    wrapped["error"] = PigeonDispatcher.wrapError(exception)
                } catch (exception: RuntimeException) {
                    wrapped["error"] = PigeonDispatcher.wrapError(exception)
                }

                reply.send(wrapped)
            }

            // io.flutter.plugins.pathprovider
            6 -> {
                val api = target as Messages.PathProviderApi
                var wrapped = ArrayList<Any?>()
                val args = route as ArrayList<Any?>
                // A null argument leaves directory null. The `!!` below then throws inside the
                // try, so the caller gets an error reply.
                val directory = if (args[0] == null) {
                    null
                } else {
                    Messages.StorageDirectory.values()[args[0] as Int]
                }
                try {
                    val plugin = api as PathProviderPlugin
                    val paths = ArrayList<Any?>()
                    val context = plugin.context
                    // the first directory kind has no subdirectory type
                    val type: String? = when (directory!!.ordinal) {
                        0 -> null
                        1 -> "music"
                        2 -> "podcasts"
                        3 -> "ringtones"
                        4 -> "alarms"
                        5 -> "notifications"
                        6 -> "pictures"
                        7 -> "movies"
                        8 -> "downloads"
                        9 -> "dcim"
                        10 -> "documents"
                        else -> throw RuntimeException("Unrecognized directory: " + directory)
                    }
                    for (file in context.getExternalFilesDirs(type)) {
                        // Null entries for unavailable storage are dropped.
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

            // io.flutter.plugins.videoplayer
            7 -> {
                val api = target as io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi
                var wrapped = ArrayList<Any?>()
                val textureArg = (route as ArrayList<Any?>)[0] as io.flutter.plugins.videoplayer.Messages.TextureMessage?
                try {
                    val videoPlayers = (api as VideoPlayerPlugin).videoPlayers
                    // The player is disposed before it is removed. If dispose throws, the entry
                    // stays in the map and the error is replied.
                    videoPlayers.get(textureArg!!.textureId).dispose()
                    videoPlayers.remove(textureArg.textureId)
                    // A void result is sent as null at index 0.
                    wrapped.add(0, null)
                } catch (exception: Throwable) {
                    wrapped = io.flutter.plugins.videoplayer.Messages.wrapError(exception)
                }

                reply.send(wrapped)
            }

            8 -> {
                val api = target as ModelComponent
                val codec = ModelComponent.CodecHolder
                // ResolveCallback sends the reply, so nothing is sent here.
                api.resolve(
                    (route as List<Any?>)[0] as String,
                    route[1] as String,
                    ResolveCallback(reply)
                )
            }

            9 -> {
                with (target as EngineChannelApi) {
                    val codec = EngineChannelApi.Instance
                    // A null RouteArgs is passed through as is.
                    send((route as List<Any?>)[0] as RouteArgs?, VoidResumeHandlerAlt(reply))
                }
            }

            10 -> {
                with (target as MyHostApiTemplate) {
                    val codec = MyHostApiTemplate.ApiCompanion
                    val wrapped: List<Any?> = try {
                        Lists.of(readConfig())
                    } catch (exception: Throwable) {
                        PigeonErrors.wrapError(exception)
                    }
                    reply.send(wrapped)
                }
            }

            else -> {
                with (target as JalvenorApi) {
                    val codec = JalvenorApi.Holder
                    queryDevice(QueryCallback(reply))
                }
            }
        }

    }

    /**
     * One periodic download: it fetches conditionally when data is cached, stores a new result,
     * and reports SUCCESS or FAIL to the scheduler.
     */
    override fun executeTask(): ScheduledExecutor.TaskResult {
        with (target as OmicronDataCache.PendingPeriodicDownloadTask) {
            val outer0 = outer
            val cachedData = outer0.storage.getData(dataId)
            // Without cached data the full initial query runs. With cached data the query is built
            // from it, so the retriever can answer NOT_MODIFIED.
            val dataQuery = if (cachedData == null) initialQuery() else conditionalQuery(cachedData)
            val status = outer0.retriever.retrieve(dataId, dataQuery)

            if (status == RetrievalStatus.SUCCESS) {
                // Persistent storage is written first, then the in-memory cache, and the listener
                // is called last so it reads the new data.
                outer0.storage.putData(dataId, outer0.retriever.getData())
                cache.set(outer0.retriever.getData())
                owner.listener.onCacheUpdated(dataId)
            }

            // a successful retrieval also records the update date
            return if (status == RetrievalStatus.SUCCESS || status == RetrievalStatus.NOT_MODIFIED) {
                outer0.cacheUpdateTimeStorage.setUpdateDate(
                    dataId, outer0.clock.getCurrentDate()
                )
                ScheduledExecutor.TaskResult.SUCCESS
            } else {
                ScheduledExecutor.TaskResult.FAIL
            }
        }
    }

    override fun transform(v: Double): Double {
        with (target as CurveFunction) {
            val z = e * d
            // The threshold is compared with the raw v, but f and g are subtracted before each
            // branch. With a=2, b=1, c=0, d=4, e=0.5, f=1, g=0: v=10 gives 3 and v=1 gives 0.25.
            return if (v >= z) ((v - f).pow(1.0 / a) - c) / b else (v - g) / d
        }
    }

    override fun invoke(route: Any?) {
        (route as Player.Listener).onPlayerError((target as ParamsHolder).error)
    }

    override fun execute() {
        with (target as MeasurementSession) {
            // Each listener receives the session itself. No state is changed before notifying.
            for (listener in listeners) {
                listener.onSessionChanged(this)
            }
        }
    }
}
