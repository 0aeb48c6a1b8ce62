/*
 * Lazily built schedulers shared by AsyncResult: a one-thread pool for blockingGet's latch
 * release, and a Handler on the main looper for callbacks that have no executor.
 */
package util.deferred

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

internal object AsyncSchedulers {
    val executorService: ExecutorService by lazy(ExecutorServiceFactory)
    val mainHandler: Handler by lazy(MainHandlerFactory)

    private object ExecutorServiceFactory : () -> ExecutorService {
        // With one thread, completion callbacks dispatched here run one at a time, in submission
        // order.
        override fun invoke() = Executors.newFixedThreadPool(1)
    }

    private object MainHandlerFactory : () -> Handler {
        override fun invoke() = Handler(Looper.getMainLooper())
    }

}
