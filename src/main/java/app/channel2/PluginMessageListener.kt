package app.channel2

import android.location.Location
import android.view.Display

import app.collections.Lists

import app.flutter.bridge.EngineChannelApi
import app.flutter.bridge.MyHostApiTemplate
import app.flutter.bridge.ResetCompletionHandler
import app.flutter.bridge.ScheduleCompletionHandler

import app.location.LocationListener
import app.location.LocationMapper

import app.messaging.ChannelCodec
import app.messaging.ChannelReply
import app.messaging.EventStream

import app.metrics.MainThread
import app.metrics.StopState

import app.pigeon.PigeonDispatcher

import app.playback.PlayerEvents
import app.playback.PlayerLog

import app.jalvenor.ResetCallback
import jalvenor.JalvenorApi

import app.video.VideoFrameReleaseHelper

import com.google.android.exoplayer2.Player

import io.flutter.plugins.sharedpreferences.Messages
import io.flutter.plugins.sharedpreferences.SharedPreferencesPlugin
import io.flutter.plugins.videoplayer.VideoPlayerPlugin

import java.util.ArrayList
import java.util.HashMap

import kotlin.math.pow

import xfile.ModelComponent
import xfile.RangeCallback

import app.pigeon.dispatch.ParamsHolder

/**
 * routeId selects the onMessage branch. The other overrides each cast target to their own type and
 * throw ClassCastException on a mismatch.
 */
public class PluginMessageListener(
    val target: Any?,
    val routeId: Int
) : 
    DatePickedHandler,
    LocationListener,
    PlayerEvents.Listener,
    VideoFrameReleaseHelper.DisplayHelper.Listener,
    MainThread.Action,
    ChannelCodec.Handler {
    
    override fun transform(v: Double): Double {
        with (target as CurveFunction) {
            // Here v is compared directly with e, not with e * d. With a=2, b=1, c=0, d=0.5, e=1:
            // v=3 gives 9 and v=0.5 gives 0.25.
            return if (v >= e) (b * v + c).pow(a) else v * d
        }
    }

    override fun updateRefreshRate(display: Display?) {
        with (target as VideoFrameReleaseHelper) {
            if (display != null) {
                // This is the frame period in nanoseconds, truncated by toLong. At 60 Hz it is 1e9
                // / 60 = 16,666,666.
                vsyncDurationNs = (1E09 / display.refreshRate).toLong()
                // Multiplying before dividing keeps precision. With 16,666,666 the offset is
                // 13,333,332 ns, which is 80% of the period.
                vsyncOffsetNs = vsyncDurationNs * 80L / 100L
            } else {
                PlayerLog.warn("VideoFrameReleaseHelper", "Unable to query display refresh rate")
                // marks both values as unknown
                vsyncDurationNs = -9223372036854775807L
                vsyncOffsetNs = -9223372036854775807L
            }
        }
    }

    override fun onMessage(route: Any?, reply: ChannelReply) {
        when (routeId) {
            6 -> {
                val api = target as PigeonDispatcher.Api
                val wrapped = HashMap<String, Any?>()
                try {
                    // The "result" key is set only when query returns. A thrown Error or
                    // RuntimeException leaves only "error".
                    wrapped["result"] = api.query()
                } catch (exception: Error) {
                    wrapped["error"] = PigeonDispatcher.wrapError(exception)
                } catch (exception: RuntimeException) {
                    wrapped["error"] = PigeonDispatcher.wrapError(exception)
                }

                reply.send(wrapped)
            }

            7 -> {
                val api = target as Messages.SharedPreferencesApi
                var wrapped = ArrayList<Any?>()
                val propertyArg = (route as ArrayList<Any?>)[0] as String?
                try {
                    wrapped.add(
                        0, 
                        (api as SharedPreferencesPlugin).preferences.edit().remove(propertyArg).commit()
                    )
                } catch (exception: Throwable) {
                    wrapped = Messages.wrapError(exception)
                }

                reply.send(wrapped)
            }

            // io.flutter.plugins.videoplayer
            8 -> {
                val api = target as io.flutter.plugins.videoplayer.Messages.AndroidVideoPlayerApi
                var wrapped = ArrayList<Any?>()
                val settingArg = (route as ArrayList<Any?>)[0] as io.flutter.plugins.videoplayer.Messages.PlayerSettingMessage?
                try {
                    (api as VideoPlayerPlugin).applySetting(settingArg)
                    wrapped.add(0, null)
                } catch (exception: Throwable) {
                    wrapped = io.flutter.plugins.videoplayer.Messages.wrapError(exception)
                }

                reply.send(wrapped)
            }

            9 -> {
                val api = target as ModelComponent
                val codec = ModelComponent.CodecHolder

                // integer arguments from the codec are widened to Long
                api.requestRange(
                    (route as List<Any?>)[0] as String,
                    route[1].let { if (it is Int) it.toLong() else it as Long? },
                    route[2].let { if (it is Int) it.toLong() else it as Long? },
                    RangeCallback(reply)
                )
            }

            10 -> {
                with (target as EngineChannelApi) {
                    val codec = EngineChannelApi.Instance
                    reset(ResetCompletionHandler(reply))
                }
            }

            11 -> {
                with (target as MyHostApiTemplate) {
                    val codec = MyHostApiTemplate.ApiCompanion
                    // The first three values are required, and a null there fails the `as Long`
                    // cast. The fourth value and the list may be null.
                    schedule(
                        (route as List<Any?>)[0].let { if (it is Int) it.toLong() else it as Long },
                        route[1].let { if (it is Int) it.toLong() else it as Long },
                        route[2].let { if (it is Int) it.toLong() else it as Long },
                        route[3].let { if (it is Int) it.toLong() else it as Long? },
                        route[4] as List<Any?>?,
                        ScheduleCompletionHandler(reply)
                    )
                }
            }

            else -> {
                with (target as JalvenorApi) {
                    val codec = JalvenorApi.Holder
                    resetDevice(ResetCallback(reply))
                }
            }
        }
    }

    override fun invoke(route: Any?) {
        (route as Player.Listener).onTracksChanged((target as ParamsHolder).selection.tracks)
    }

    override fun execute() {
        with (target as StopState) {
            // Listeners are handed the session, not the StopState holding it.
            session.also {
                for (listener in it.listeners) {
                    listener.onSessionChanged(it)
                }
            }
        }
    }

    override fun onLocationChanged(location: Location?) {
        (target as EventStream.SingleArgFunction).emit(LocationMapper.toPlatformMap(location))
    }
}
