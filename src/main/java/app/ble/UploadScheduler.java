/*
 * Sends cached observations with a growing delay. At most one UrlSendTask is queued at a time on a
 * single-thread executor, guarded by lock and the pendingUpload future. Records arrive through
 * enqueueRecord or DeviceService.cacheRecord. backoffRetry doubles retryDelaySeconds and requeues,
 * while CacheResendTask replaces the executor and resets the delay. All state is static and shared
 * with those classes.
 */
package app.ble;

import android.content.SharedPreferences;
import android.util.Log;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.HashSet;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import lombok.SneakyThrows;

import org.json.JSONObject;


/**
 * Сервис работы с входными данными
 * <p>
 * Планирует отправку данных из кэша с нарастающей задержкой
 */
public final class UploadScheduler {
    public static ScheduledExecutorService executor = Executors.newSingleThreadScheduledExecutor();
    /**
     * Doubled by each backoffRetry that requeues (1, 2, 4, 8 seconds and so on) and set back to 1
     * by CacheResendTask.
     */
    public static int retryDelaySeconds = 1;
    /**
     * A null or finished future means a new upload may be scheduled.
     */
    public static ScheduledFuture<?> pendingUpload;
    public static SyncListener callback;
    public static final ReentrantLock lock = new ReentrantLock();

    /**
     * Constructing it stores the shared callback and schedules an upload at once if the cache
     * already holds records.
     */
    public UploadScheduler(SyncListener callback) {
        UploadScheduler.callback = callback;
        AppLog.logInfo("Данные в памяти: " + ObservationCache.count());
        if (ObservationCache.count() > 0) {
            scheduleUpload(retryDelaySeconds);
        }
    }

    @SneakyThrows
    public static void enqueueRecord(String json) {
        HashSet<String> cachedValues = new HashSet<>(ObservationCache.getUniqueEntries());
        if (!cachedValues.contains(json)) {
            if (ObservationCache.enabled) {
                ReentrantLock cacheLock = ObservationCache.lock;
                cacheLock.lock();
                try {
                    SharedPreferences.Editor editor = ObservationCache.fetalObservationPrefs.edit();
                    // A missing id throws here, before anything is written.
                    String id = new JSONObject(json).getString("id");
                    try {
                        editor.putString(id, json);
                    } catch (Exception exception) {
                        Log.w("MONITOR_SDK", exception.getMessage());
                    }
                    // apply commits the edit asynchronously; the cache lock covers only building
                    // the edit.
                    editor.apply();
                } finally {
                    cacheLock.unlock();
                }
            }

            // This check runs outside lock, and scheduleUpload repeats it under the lock, so a
            // race cannot queue two uploads.
            if (pendingUpload == null || pendingUpload.isDone()) {
                scheduleUpload(retryDelaySeconds);
            }
        }
    }

    /**
     * Doubles the delay and requeues only when nothing is pending, so a retry that is already
     * waiting keeps its delay. For example, three calls with nothing pending queue uploads after
     * 2, 4 and then 8 seconds.
     */
    public static void backoffRetry() {
        lock.lock();

        try {
            // recordCount and memoryCount feed only the log line below.
            int recordCount = ObservationCache.count();
            int memoryCount;
            synchronized (ObservationCache.class) {
                memoryCount = ObservationCache.getUniqueEntries().size();
            }
            if (pendingUpload == null || pendingUpload.isDone()) {
                retryDelaySeconds *= 2;
                AppLog.logInfo("Перепростановка задачи c задержкой: " + retryDelaySeconds + " секунд\nВремя : " + new Date() + "\nКоличество к отправке: " + (recordCount + memoryCount));
                scheduleUpload(retryDelaySeconds);
            }
        } finally {
            lock.unlock();
        }

    }

    /**
     * Builds the endpoint by testMode, then queues an upload only if none is pending. Otherwise
     * the call does nothing and delaySeconds is ignored.
     */
    public static void scheduleUpload(int delaySeconds) {
        URL url;
        try {
            if (!DeviceService.testMode) {
                url = new URL("https://monitor.example/fetal/iiot/api/Observation/data");
            } else {
                url = new URL("https://sandbox.monitor.example/fetal/iiot/api/Observation/data");
            }
        } catch (MalformedURLException err) {
            throw new RuntimeException(err);
        }

        lock.lock();

        try {
            if (pendingUpload == null || pendingUpload.isDone()) {
                // Because the lock is reentrant, backoffRetry and CacheResendTask can call this
                // while already holding it without deadlocking.
                pendingUpload = executor.schedule(new UrlSendTask(url), (long) delaySeconds, TimeUnit.SECONDS);
            }

        } finally {
            lock.unlock();
        }
    }
}
