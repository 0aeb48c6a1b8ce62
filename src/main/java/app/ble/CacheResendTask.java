/*
 * Restarts the cache upload schedule from scratch. It waits until ObservationSender has no calls
 * in flight, then takes UploadScheduler.lock and cancels any queued upload. It shuts down and
 * replaces the executor, resets the backoff delay to one second and schedules a new upload. An
 * InterruptedException during shutdown goes to UploadScheduler.callback with an empty key.
 */
package app.ble;

import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * Сервис работы с входными данными
 * <p>
 * Дожидается завершения текущих отправок, сбрасывает задержку и заново запускает отправку кэша
 */
public final class CacheResendTask implements Runnable {
    @Override
    public void run() {
        try {
            // ожидание завершения текущих запросов
            while (ObservationSender.pendingCalls.keySet().size() > 0) {
            }

            UploadScheduler.lock.lock();
            try {
                if (UploadScheduler.pendingUpload != null && !UploadScheduler.pendingUpload.isDone()) {
                    // cancel(false) drops only an upload that has not started; one already running
                    // is allowed to finish.
                    UploadScheduler.pendingUpload.cancel(false);
                }
                UploadScheduler.executor.shutdown();

                if (UploadScheduler.executor.awaitTermination(1L, TimeUnit.SECONDS)) {
                    AppLog.logInfo("Scheduler terminated gracefully");
                } else {
                    AppLog.logInfo("Scheduler termination timeout, forcing shutdown");
                    UploadScheduler.executor.shutdownNow();
                }

                AppLog.logInfo("Сброс задержки");
                // A shut-down executor rejects new tasks, so a fresh one must exist before
                // scheduleUpload is called.
                UploadScheduler.executor = Executors.newSingleThreadScheduledExecutor();
                UploadScheduler.pendingUpload = null;
                // Resetting to 1 undoes any doubling applied by UploadScheduler.backoffRetry.
                UploadScheduler.retryDelaySeconds = 1;
                UploadScheduler.scheduleUpload(UploadScheduler.retryDelaySeconds);
            } catch (InterruptedException interruptedException) {
                AppLog.logInfo("Scheduler termination timeout, forcing shutdown");
                UploadScheduler.callback.onError("", interruptedException);
            }
        } finally {
            // The unlock sits in the outer finally, so the lock is released on both the normal
            // path and the interrupted path.
            UploadScheduler.lock.unlock();
        }
    }
}
