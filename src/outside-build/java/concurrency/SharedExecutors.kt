/*
 * Process-wide executors, each held through a LazyUtils.lazyValue delegate: a one-thread
 * scheduler, a main-thread handler scheduler, a growable pool and a default ExecutorFactory.
 */
package concurrency

import android.os.Handler
import android.os.Looper
import app.ble.LazyUtils
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

/**
 * Executores compartilhados, criados sob demanda.
 */
object SharedExecutors {
    private val singleThreadScheduler by LazyUtils.lazyValue {
        ScheduledThreadPoolExecutor(1)
    }

    private val mainHandlerProvider by LazyUtils.lazyValue {
        // The Handler is bound to the main looper, so anything it posts runs on the main thread.
        HandlerScheduler(Handler(Looper.getMainLooper()))
    }

    /**
     * Pool compartilhado para processamentos paralelos, com 3 threads fixas.
     */
    val boundedPool by LazyUtils.lazyValue {
        // With a SynchronousQueue no task waits in a queue: three core threads stay alive, and a
        // submission while all are busy starts another thread, up to Int.MAX_VALUE, which ends
        // after 10 idle seconds.
        ThreadPoolExecutor(
            /* corePoolSize = */ 3,
            /* maximumPoolSize = */ Int.MAX_VALUE,
            /* keepAliveTime = */ 10L,
            /* unit = */ TimeUnit.SECONDS,
            /* workQueue = */ SynchronousQueue(),
        )
    }

    val defaultFactory by LazyUtils.lazyValue {
        ExecutorFactory()
    }
}
