package app.ble

import android.util.Log

import java.io.File
import java.io.IOException
import java.net.URL
import java.util.UUID

import okhttp3.OkHttpClient

import org.json.JSONException
import org.json.JSONObject

/**
 * Overwrites the shared listener; the latest instance receives all callbacks.
 */
class HttpSender(listener: SyncListener) {

    init {
        platform = listener
    }

    companion object {

        lateinit var platform: SyncListener

        fun sendJson(json: String, url: URL) {

            Log.i("PLATFORM_SDK", json)

            // Headers are built per call, so the current AUTH_USER is read on every send.
            val builder = en.a0_2.a_2()
            builder.a("Authorization", "Basic " + if (ObservationCache.enabled) ObservationCache.dataPrefs.getString("AUTH_USER", "") else "")
            builder.a("SDK-VERSION", "2024-05-14T14:01:13Z")
            builder.a("InstanceID", "Id " + ObservationCache.getInstanceId())
            builder.i(url)

            try {

                val client = OkHttpClient()
                val mediaType = en.x_2.a_2.b("application/json; charset=utf-8")
                builder.f(en.e0_2.a_2.a(json, mediaType))
                val call = client.a(builder.b())

                AppLog.logInfo("Try to send on Platform")
                val callback = object : en.g_2 {
                    // On a transport failure the record is queued again and a backoff retry is
                    // scheduled. A JSONException is rethrown unchecked.
                    override fun a(call: `in`.e_2, e: IOException) {

                        platform.onStatus(StateCreateConsultationDetailViewModel.Failed, e.message)

                        try {
                            UploadScheduler.enqueueRecord(json)
                        } catch (ex: JSONException) {
                            throw RuntimeException(ex)
                        }

                        UploadScheduler.backoffRetry()
                    }

                    override fun b(call: `in`.e_2, response: en.f0_2) {
                        if (response.f()) {

                            response.g.z()

                            try {
                                // Requires a UUID "id" in the sent json. Otherwise the code throws
                                // before success is reported or the record is removed. The audio
                                // upload is started before the record leaves the cache.
                                val id = UUID.fromString(JSONObject(json).getString("id"))

                                SessionState.uploadAudioFile(id)

                            } catch (e: JSONException) {
                                throw RuntimeException(e)
                            }

                            platform.onStatus(StateCreateConsultationDetailViewModel.Success, json)

                            try {
                                ObservationCache.removeFetalObservation(json)
                            } catch (e: JSONException) {
                                throw RuntimeException(e)
                            }

                        } else if (response.d == 400 || response.d == 401 || response.d == 403) {

                            // 400, 401 and 403 drop the record without retrying.
                            platform.onStatus(StateCreateConsultationDetailViewModel.NoDataSend, "")

                            try {
                                ObservationCache.removeFetalObservation(json)
                            } catch (ex: JSONException) {
                                throw RuntimeException(ex)
                            }

                        } else {

                            // Any other status keeps the record and retries with backoff.
                            platform.onStatus(StateCreateConsultationDetailViewModel.DataCached, "")

                            val code = response.d.toString()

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
                (call as `in`.e_2).D(callback)

            } catch (e: Exception) {

                // A failure before dispatch queues the record and retries without notifying the
                // listener.
                UploadScheduler.enqueueRecord(json)
                UploadScheduler.backoffRetry()

                // local class whose enclosing method names this function in the log
                class SendJsonMarker

                // The local class's enclosing method supplies this function's name for the log
                // line.
                val m = SendJsonMarker::class.java.enclosingMethod

                AppLog.logError(e.message + SendJsonMarker::class.java.name + "." + m.name + " not execute")
            }
        }

        /**
         * Sends the file as multipart field "audio" with type audio/mp3. Outcomes are only logged;
         * there is no retry and no listener call.
         */
        fun uploadFile(file: File, url: URL) {

            val builder = en.a0_2.a_2()
            builder.a("Authorization", "Basic " + if (ObservationCache.enabled) ObservationCache.dataPrefs.getString("AUTH_USER", "") else "")
            builder.a("SDK-VERSION", "2024-05-14T14:01:13Z")
            builder.a("InstanceID", "Id " + ObservationCache.getInstanceId())

            builder.i(url)

            try {

                val client = OkHttpClient()

                val body = en.y_2.a_2()
                body.e(en.y_2.f)
                val name = file.name
                val mediaType = en.x_2.a_2.b("audio/mp3")
                body.b("audio", name, en.b0_2(file, mediaType))

                builder.f(body.d())
                val call = client.a(builder.b())

                val callback = object : en.g_2 {

                    override fun b(call: `in`.e_2, response: en.f0_2) {

                        val success = response.f()
                        val responseBody = response.g

                        if (success) {
                            AppLog.logInfo(responseBody.z() + " FILE")
                        } else {
                            AppLog.logInfo("Ошибка: " + response.d + " - " + responseBody.z())
                        }
                    }

                    override fun a(call: `in`.e_2, e: IOException) {

                        AppLog.logInfo(e.message)
                    }
                }
                (call as `in`.e_2).D(callback)

            } catch (e: Exception) {

                // local class whose enclosing method names this function in the log
                class UploadFileMarker

                val m = UploadFileMarker::class.java.enclosingMethod

                AppLog.logError(e.message + UploadFileMarker::class.java.name + "." + m.name + " not execute")
            }
        }
    }
}
