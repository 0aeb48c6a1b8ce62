/*
 * Holds a one-shot success or failure and notifies listeners once it is set. A ResultSetter stores
 * the outcome under this object's lock, and only the first call has any effect. Queued listeners
 * are then dispatched to their executor, or to the main thread when there is none. Listeners added
 * after completion are dispatched at once from the stored result. blockingGet waits on a latch
 * that a completion listener releases on the single-thread executor.
 */
package util.deferred

import app.sdk.ChannelHandler
import java.util.concurrent.CountDownLatch
import java.util.concurrent.Executor
import subscription.SubscriptionHolder
import util.collections.forEachItem

internal class AsyncResult<T : Any?> {
    /**
     * Volatile so that blockingGet can read it without taking the lock.
     */
    @Volatile
    private var result: Result<T>? = null
    private val resultListeners = mutableListOf<ResultListenerHandler>()
    private val completionListeners = mutableListOf<CompletionListenerHandler>()

    inner class ResultSetter {
        fun succeed(successResult: T) {
            synchronized(this@AsyncResult) {
                // The first succeed or fail wins. Later calls on either path do nothing, so each
                // queued listener is notified at most once.
                if (result == null) {
                    result = Result.success(successResult)
                    // Result listeners only log the outcome; the success value itself is never
                    // passed to them.
                    resultListeners.forEachItem {
                        it.subscription?.let { subscription ->
                            dispatch(
                                executor = it.executor,
                                runnable = {
                                    subscription.client.logger.info("Re-subscription result is Success!")
                                }
                            )
                        }
                    }
                    completionListeners.forEachItem {
                        dispatch(
                            executor = it.executor,
                            runnable = {
                                it.listener.onComplete(null)
                            }
                        )
                    }
                }
            }
        }

        fun fail(error: Throwable) {
            synchronized(this@AsyncResult) {
                if (result == null) {
                    result = Result.failure(error)
                    resultListeners.forEachItem {
                        if (it.channelHandler != null) {
                            dispatch(
                                executor = it.executor,
                                runnable = {
                                    it.channelHandler.logResubscribeFailure(error)
                                }
                            )
                        }
                    }
                    completionListeners.forEachItem {
                        dispatch(
                            executor = it.executor,
                            runnable = {
                                it.listener.onComplete(error)
                            }
                        )
                    }
                }
            }
        }
    }

    /**
     * Synchronized on the same object as ResultSetter. A listener is therefore either queued
     * before the result is set, or sees the stored result here, and is never missed.
     */
    @Synchronized
    fun addCompletionListener(executor: Executor?, listener: CompletionListener) {
        result.let {
            if (it == null) {
                completionListeners.add(
                    CompletionListenerHandler(
                        executor,
                        listener
                    )
                )
            } else {
                // After success this is null, so listeners treat null as "completed without
                // error".
                val error = it.exceptionOrNull()
                dispatch(
                    executor,
                    runnable = {
                        listener.onComplete(error)
                    }
                )
            }
        }
    }

    @Synchronized
    fun addResultListener(subscription: SubscriptionHolder?, channelHandler: ChannelHandler?) {
        result.let {
            if (it == null) {
                // Stored with a null executor, so its later callbacks run on the main thread.
                resultListeners.add(
                    ResultListenerHandler(
                        subscription,
                        channelHandler,
                        null
                    )
                )
            } else {
                val result = it.getOrNull()
                val error = it.exceptionOrNull()
                // A success whose value is null counts as no success here. For a null T, nothing
                // is logged.
                if (result != null && subscription != null) {
                    dispatch(
                        executor = null,
                        runnable = {
                            subscription.client.logger.info("Re-subscription result is Success!")
                        }
                    )
                }
                if (error != null && channelHandler != null) {
                    dispatch(
                        executor = null,
                        runnable = {
                            channelHandler.logResubscribeFailure(error)
                        }
                    )
                }
            }
        }
    }

    fun blockingGet(): T {
        val countDownLatch =
            CountDownLatch(1)
        // This read is not synchronized. If a result arrives between the read and
        // addCompletionListener, that call sees it and dispatches at once, so the latch is still
        // released.
        result.let {
            if (it != null) {
                // This means we already have a complete result
                countDownLatch.countDown()
            } else {
                addCompletionListener(
                    AsyncSchedulers.executorService,
                    CountDownLatchCompletion(countDownLatch)
                )
            }
        }

        countDownLatch.await()

        // requireNotNull holds, because the latch opens only after a result is stored. A stored
        // failure is rethrown here.
        return requireNotNull(result).getOrThrow()
    }

    companion object {
        /**
         * A null executor means posting to the main looper's Handler.
         */
        private fun dispatch(executor: Executor?, runnable: () -> Unit) {
            if (executor != null) {
                executor.execute(runnable)
            } else {
                AsyncSchedulers.mainHandler.post(runnable)
            }
        }
    }
}
