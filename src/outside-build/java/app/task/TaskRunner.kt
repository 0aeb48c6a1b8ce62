/*
 * Runnable that does one of four deferred jobs chosen by kind, casting target and argument to the
 * types that job needs. Kind 0 schedules a ContextRunner on the main looper after a randomized
 * delay. Kinds 1 and 2 pass their argument to a call on the target. Any other kind runs a callback
 * over a client's running requests and then empties them.
 */
package app.task

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper

import androidx.profileinstaller.ProfileInstallerInitializer

import com.google.android.exoplayer2.drm.c_2
import com.vk.push.core.ipc.BaseIPCClient

import decoder.DecoderStats

import java.util.Random

class TaskRunner(private val kind: Int, private val target: Any, private val argument: Any) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                target as ProfileInstallerInitializer
                val context = argument as Context
                val handler = if (Build.VERSION.SDK_INT >= 28)
                    ProfileInstallerInitializer.Handler28Impl.createAsync(Looper.getMainLooper())
                else
                    Handler(Looper.getMainLooper())
                // Random extra delay of up to one second on top of the fixed five seconds.
                val extraDelay = Random().nextInt(Math.max(1000, 1))
                // nextInt(1000) yields 0 to 999, so the runner is posted 5000 to 5999 ms from now.
                handler.postDelayed(ContextRunner(context, 0), (extraDelay + 5000).toLong())
            }
            1 -> {
                val dispatcher = target as com.google.android.exoplayer2.audio.b_2.a_2
                val counters = argument as DecoderStats
                // Acquire and release the lock so that pending updates become visible.
                synchronized(counters) {}
                dispatcher.b.o(counters)
            }
            2 -> {
                val event = target as c_2.a_2
                (argument as c_2).j0(event.a, event.b)
            }
            else -> {
                val client = target as BaseIPCClient
                val action = argument as (Any?) -> Any?
                synchronized(client.runningRequests) {
                    for (request in client.runningRequests) {
                        action(request)
                    }
                    client.runningRequests.clear()
                }
            }
        }
    }
}
