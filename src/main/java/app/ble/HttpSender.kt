/*
 * Sends single JSON records and audio files to the platform over OkHttp, each call asynchronous
 * and carrying the same three headers. sendJson's callback decides what happens to each record. On
 * success SessionState uploads the record's audio and the record leaves ObservationCache. A 400,
 * 401 or 403 drops it from the cache. Any other status, a transport failure or a synchronous
 * exception queues it on UploadScheduler with a backoff retry. Every outcome goes to the shared
 * platform listener, so an HttpSender must be constructed before any callback fires.
 */
package app.ble

import android.util.Log

import java.io.File
import java.io.IOException
import java.net.MalformedURLException
import java.net.URL
import java.util.UUID

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response

import org.json.JSONException
import org.json.JSONObject

class HttpSender(listener: SyncListener) {

    init {
        platform = listener
    }

    companion object {

        /**
         * Overwritten by each new HttpSender; a callback that reads it before any instance exists
         * throws UninitializedPropertyAccessException.
         */
        lateinit var platform: SyncListener

        @JvmStatic
        @Throws(JSONException::class, MalformedURLException::class)
        fun sendJson(json: String, url: URL) {

            Log.i("PLATFORM_SDK", json)

            val builder = Request.Builder()
            // Yields "Basic " plus the stored AUTH_USER only while ObservationCache is enabled,
            // otherwise "Basic " with nothing after it.
            builder.addHeader("Authorization", "Basic " + if (ObservationCache.enabled) ObservationCache.dataPrefs.getString("AUTH_USER", "") else "")
            builder.addHeader("SDK-VERSION", "2024-05-14T14:01:13Z")
            builder.addHeader("InstanceID", "Id " + ObservationCache.getInstanceId())
            builder.url(DeviceService.platformUrl(url))

            try {

                val client = OkHttpClient()
                val mediaType = "application/json; charset=utf-8".toMediaType()
                builder.post(json.toRequestBody(mediaType))
                val call = client.newCall(builder.build())

                AppLog.logInfo("Try to send on Platform")
                // OkHttp calls these methods on its own thread after enqueue, so sendJson returns
                // before any outcome is known.
                val callback = object : Callback {
                    override fun onFailure(call: Call, e: IOException) {

                        platform.onStatus(SendResult.Failed, e.message)

                        try {
                            UploadScheduler.enqueueRecord(json)
                        } catch (ex: JSONException) {
                            throw RuntimeException(ex)
                        }

                        UploadScheduler.backoffRetry()
                    }

                    override fun onResponse(call: Call, response: Response) {
                        if (response.isSuccessful) {

                            response.body!!.string()

                            try {
                                // Needs the sent JSON to hold an "id" string that UUID.fromString
                                // accepts.
                                val id = UUID.fromString(JSONObject(json).getString("id"))

                                // The audio upload starts only after the server accepted the JSON,
                                // and before the success is reported or the cache entry is
                                // removed.
                                SessionState.uploadAudioFile(id)

                            } catch (e: JSONException) {
                                throw RuntimeException(e)
                            }

                            platform.onStatus(SendResult.Success, json)

                            try {
                                ObservationCache.removeFetalObservation(json)
                            } catch (e: JSONException) {
                                throw RuntimeException(e)
                            }

                        } else if (response.code == 400 || response.code == 401 || response.code == 403) {

                            // Rejected requests are not retried: the listener gets NoDataSend with
                            // an empty message, and the record leaves the cache without being
                            // queued.
                            platform.onStatus(SendResult.NoDataSend, "")

                            try {
                                ObservationCache.removeFetalObservation(json)
                            } catch (ex: JSONException) {
                                throw RuntimeException(ex)
                            }

                        } else {

                            // Any other status, e.g. 404 or 503, counts as temporary: it is
                            // reported as DataCached, its code is logged, and the record is queued
                            // and retried with backoff.
                            platform.onStatus(SendResult.DataCached, "")

                            val code = response.code.toString()

                            Log.i("PLATFORM_SDK", code)

                            try {
                                UploadScheduler.enqueueRecord(json)
                            } catch (e: JSONException) {
                                throw RuntimeException(e)
                            }

                            UploadScheduler.backoffRetry()
                        }
                    }

                }
                call.enqueue(callback)

            } catch (e: Exception) {

                // Only exceptions thrown synchronously inside this try land here; the header and
                // URL steps above run outside it.
                UploadScheduler.enqueueRecord(json)
                UploadScheduler.backoffRetry()

                // local class whose enclosing method names this function in the log
                class SendJsonMarker

                // A local class's enclosingMethod is the function that declares it, so m.name
                // gives this function's name; a null message prints as "null".
                val m = SendJsonMarker::class.java.enclosingMethod

                AppLog.logError(e.message + SendJsonMarker::class.java.name + "." + m.name + " not execute")
            }
        }

        /**
         * Posts the file as a multipart form with one "audio" part named after the file; unlike
         * sendJson it never reports to the listener or queues anything, and both outcomes only
         * reach AppLog.
         */
        @JvmStatic
        fun uploadFile(file: File, url: URL) {

            val builder = Request.Builder()
            builder.addHeader("Authorization", "Basic " + if (ObservationCache.enabled) ObservationCache.dataPrefs.getString("AUTH_USER", "") else "")
            builder.addHeader("SDK-VERSION", "2024-05-14T14:01:13Z")
            builder.addHeader("InstanceID", "Id " + ObservationCache.getInstanceId())

            builder.url(DeviceService.platformUrl(url))

            try {

                val client = OkHttpClient()

                val body = MultipartBody.Builder()
                body.setType(MultipartBody.FORM)
                val name = file.name
                val mediaType = "audio/mp3".toMediaType()
                // asRequestBody reads the file when OkHttp writes the request, so the file must
                // still exist when the call runs.
                body.addFormDataPart("audio", name, file.asRequestBody(mediaType))

                builder.post(body.build())
                val call = client.newCall(builder.build())

                val callback = object : Callback {

                    override fun onResponse(call: Call, response: Response) {

                        val success = response.isSuccessful
                        val responseBody = response.body!!

                        if (success) {
                            AppLog.logInfo(responseBody.string() + " FILE")
                        } else {
                            AppLog.logInfo("Ошибка: " + response.code + " - " + responseBody.string())
                        }
                    }

                    override fun onFailure(call: Call, e: IOException) {

                        AppLog.logInfo(e.message)
                    }
                }
                call.enqueue(callback)

            } catch (e: Exception) {

                // local class whose enclosing method names this function in the log
                class UploadFileMarker

                val m = UploadFileMarker::class.java.enclosingMethod

                AppLog.logError(e.message + UploadFileMarker::class.java.name + "." + m.name + " not execute")
            }
        }
    }
}
