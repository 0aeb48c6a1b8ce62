/*
 * Static entry point of the SDK. initialize runs once: it wires up the device services, logging,
 * the HTTP senders, the connectivity receiver and the upload scheduler, and builds a Basic-auth
 * token. The other methods share that static state. postObservation and fetchObservations pick the
 * production or sandbox host by testMode. cacheRecord stores an envelope and schedules an upload,
 * and flushObservations posts the session's final record and tears down audio and BLE. Entry
 * points that check initialized only log when it is false.
 */
package app.ble;

import android.content.Context;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import java.lang.reflect.Method;
import java.net.URL;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;

import app.audio.AudioPipeline;
import ppma.fhir.RecordJson;
import ppma.fhir.ResourceEnvelope;
import ppma.fhir.Sample;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONException;

public final class DeviceService {
   public static SyncListener callback;
   public static Context context;
   public static UploadScheduler uploadScheduler;
   public static HttpSender audioUploader;
   /**
    * Set to true at the end of initialize, even on a repeated call. resendCache, postObservation
    * and cacheRecord refuse to work while it is false.
    */
   public static boolean initialized = false;
   /**
    * Base64 of login:password with newlines removed. fetchObservations sends it as Basic
    * Authorization, and it is persisted as AUTH_USER when the cache is enabled.
    */
   public static String encodedToken;
   /**
    * When true, every endpoint built here uses the sandbox host instead of production.
    */
   public static boolean testMode = false;

   /**
    * The class lock makes concurrent first calls run setup once; later calls keep the first
    * listener and only set initialized again.
    */
   public static void initialize(String login, String password, SyncListener listener) {
      synchronized (DeviceService.class) {
         if (!initialized) {
            callback = listener;
            // context is handed on unchecked here and used by registerReceiver below, so it must
            // be assigned before initialize is called.
            DeviceConnector.connect(context, listener);
            EltaDeviceService.initialize(context, callback);
            ArcRayDeviceService.initialize(context, callback);
            DeviceService2.init(context, callback);
            new AppLog();
            // Base64.DEFAULT inserts line breaks into its output, which would corrupt the
            // Authorization header, hence the replace.
            encodedToken = Base64.encodeToString((login + ":" + password).getBytes(), Base64.DEFAULT)
               .replace("\n", "");
            if (ObservationCache.enabled) {
               SharedPreferences.Editor editor = ObservationCache.dataPrefs.edit();
               editor.putString("AUTH_USER", encodedToken);
               editor.apply();
            }
            new ObservationSender(callback);
            audioUploader = new HttpSender(callback);
            IntentFilter filter = new IntentFilter();
            filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            DeviceService.context.registerReceiver(ObservationSender.network, filter);
            // A new instance id is generated only when none is stored. It is persisted only if the
            // cache is enabled; otherwise the UUID is discarded.
            if (ObservationCache.getInstanceId().equals("")) {
               UUID uuid = UUID.randomUUID();
               if (ObservationCache.enabled) {
                  ObservationCache.dataPrefs.edit().putString("INSTANCE", uuid.toString()).apply();
               }
            }

            // Created last because its constructor may schedule an upload at once when
            // ObservationCache already holds records.
            uploadScheduler = new UploadScheduler(callback);
         }

         initialized = true;
      }
   }

   /**
    * Runs CacheResendTask on the calling thread, which blocks through its wait for in-flight calls
    * and the executor shutdown of up to one second.
    */
   public static void resendCache() {
      AppLog.logInfo("Execute method DeviceService.reSendCache");
      if (initialized) {
         new CacheResendTask().run();
      } else {
         // The local class exists only so getEnclosingMethod can supply this method's name for the
         // warning.
         class ResendCacheCaller {}
         Method enclosingMethod = ResendCacheCaller.class.getEnclosingMethod();
         AppLog.logWarning(
            "DeviceService not initialize, method: "
               + ResendCacheCaller.class.getName()
               + "."
               + enclosingMethod.getName()
               + " not execute"
         );
      }
   }

   /**
    * Builds the session's final record from SessionState and posts it to the data endpoint.
    * Nothing is posted when there are no heart-rate samples and the toco average is still 10. When
    * no exception escapes, it then stops the audio pipeline and disconnects BLE, even if nothing
    * was sent or startTime is null.
    */
   public static void flushObservations() {
      try {
         // 10 is the value used when there are no toco samples; an average that truncates to 10 is
         // treated the same way.
         int turn = 10;
         ArrayList<Sample> toco = SessionState.tocoSamples;
         if (toco.size() > 0) {
            turn = (int)RecordJson.average(toco);
         }

         if (SessionState.startTime != null) {
            Date endTime = new Date();
            Date startTime = SessionState.timestampFormat.parse(SessionState.startTime);
            long time = endTime.getTime() - startTime.getTime();
            // This is the minutes part of the elapsed time, 0 to 59, so 7,500,000 ms gives 125
            // minutes, which becomes 5. It is negative only if startTime lies in the future.
            int drift = (int)(time / 60000L % 60L);
            if (SessionState.heartRateSamples.size() == 0 && turn == 10) {
               SessionState.callback.onStatus(SendResult.NoDataSend, "Heart rate and toco not managment");
            } else if (drift < 0) {
               SessionState.callback.onStatus(SendResult.NoDataSend, "Too little time to measure");
            } else {
               String record = RecordJson.toJson(
                  SessionState.sessionId,
                  SessionState.heartRateSamples,
                  SessionState.tocoSamples,
                  SessionState.modelNumber,
                  SessionState.serialNumber,
                  SessionState.startTime,
                  TimeUtil.formatDate(endTime),
                  SessionState.batteryLevel,
                  SessionState.timeSamples
               );
               // Passing false selects the data endpoint rather than the test endpoint.
               postObservation(record, false);
            }
         }
      } catch (ParseException parseException) {
         // A startTime that timestampFormat cannot parse aborts here, which skips the audio and
         // BLE teardown below.
         throw new RuntimeException(parseException);
      }

      AudioPipeline pipeline = SessionState.audioRecorder;
      pipeline.stopProcessing();
      pipeline.releasePlayback();
      DeviceService2.autoConnect = false;
      DeviceService2.bleManager.disconnect(SessionState.bleConnection);
   }

   /**
    * Posts json to the data endpoint when trigger is false and to the test endpoint when true, on
    * the host chosen by testMode. Any exception, including one from HttpSender.sendJson, is only
    * logged, so the caller gets no failure signal.
    */
   public static void postObservation(String json, boolean trigger) {
      if (initialized) {
         try {
            URL url;
            if (testMode) {
               url = new URL("https://sandbox.monitor.example/fetal/iiot/api/Observation/" + (!trigger ? "data" : "test"));
            } else {
               url = new URL("https://monitor.example/fetal/iiot/api/Observation/" + (!trigger ? "data" : "test"));
            }

            HttpSender.sendJson(json, url);
         } catch (Exception exception) {
            Log.i("MONITOR_SDK", exception.getMessage());
         }
      } else {
         class PostObservationCaller {}
         Method enclosingMethod = PostObservationCaller.class.getEnclosingMethod();
         AppLog.logError(
            "DeviceService not initialize, method: "
               + PostObservationCaller.class.getName()
               + "."
               + enclosingMethod.getName()
               + " not execute"
         );
      }
   }

   /**
    * Requests the gateway's observation data for serialNumber, which is appended as is,
    * authenticated with encodedToken. A new OkHttpClient enqueues the call asynchronously, and the
    * response goes to a LastEffectiveTimeCallback built from logGet and serialNumber.
    */
   public static void fetchObservations(Class logGet, String serialNumber) {
      OkHttpClient client = new OkHttpClient();
      StringBuilder url = new StringBuilder();
      if (!testMode) {
         url.append("https://monitor.example/");
      } else {
         url.append("https://sandbox.monitor.example/");
      }

      url.append("gateway/iiot/api/Observation/data?serial=").append(serialNumber).append("&type=effectiveDateTime");
      Request.Builder request = new Request.Builder();
      // The address goes through platformUrl so the lanrovex.platform property can redirect it.
      request.url(platformUrl(url));
      request.addHeader("Authorization", "Basic " + encodedToken);
      client.newCall(request.build()).enqueue(new LastEffectiveTimeCallback(logGet, serialNumber));
   }

   /** A platform address; the system property lanrovex.platform, where set, stands for https://[sandbox.]monitor.example and https://[test.]platform.example. */
   public static String platformUrl(Object url) {
      String base = System.getProperty("lanrovex.platform");
      // The pattern matches only the leading scheme and host, so the path is kept and an address
      // that does not match is returned unchanged. replaceFirst reads the property as a
      // replacement string, so any $ or \ in it is interpreted rather than copied.
      return base == null ? url.toString() : url.toString().replaceFirst("^https://((sandbox\\.)?monitor|(test\\.)?platform)\\.example", base);
   }

   /**
    * An interruption is logged and the method returns early; the thread's interrupt flag stays
    * cleared.
    */
   public static void sleepSafely(int milliseconds) {
      try {
         Thread.sleep(milliseconds);
      } catch (InterruptedException interruptedException) {
         AppLog.logWarning(interruptedException.getMessage());
      }
   }

   /**
    * Stores the envelope under its observation id when the cache is enabled. It then schedules an
    * upload with the current delay, but only if none is pending and EltaDeviceService.startIndex
    * equals sentCount. The cast runs before the initialized check, so an envelope of another type
    * throws ClassCastException either way.
    */
   public static void cacheRecord(ResourceEnvelope DeviceData) {
      ResourceEnvelope.Observation Observation = (ResourceEnvelope.Observation)DeviceData.observation;
      if (initialized) {
         if (ObservationCache.enabled) {
            ReentrantLock cacheLock = ObservationCache.lock;
            cacheLock.lock();
            try {
               // запись сохраняется, только если по ключу "key" ещё ничего не записано
               if (ObservationCache.observationPrefs.getString("key", "empty").equals("empty")) {
                  // Exceptions during the write, such as a null id, are logged and the record is
                  // dropped.
                  ObservationCache.observationPrefs.edit().putString(Observation.id.toString(), DeviceData.toString()).apply();
               }
            } catch (Exception exception) {
               Log.w("MONITOR_SDK", exception.getMessage());
            }
            cacheLock.unlock();
         }
         if (UploadScheduler.pendingUpload == null || UploadScheduler.pendingUpload.isDone()) {
            if (EltaDeviceService.startIndex == EltaDeviceService.sentCount) {
               UploadScheduler.scheduleUpload(UploadScheduler.retryDelaySeconds);
            }
         }
      } else {
         class CacheRecordCaller {}
         Method enclosingMethod = CacheRecordCaller.class.getEnclosingMethod();
         // Unlike the other guards, this message uses the toString forms of the class and the
         // Method.
         AppLog.logWarning(
            "DeviceService not initialize, method: "
               + String.valueOf(CacheRecordCaller.class)
               + "."
               + enclosingMethod
               + " not execute"
         );
      }
   }
}
