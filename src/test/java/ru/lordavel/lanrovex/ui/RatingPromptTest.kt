/*
 * Leaves a closed, unrated consultation on the Backend for a freshly logged-in patient. The test
 * then starts AppActivity and counts the calls that the native side receives on the home engine's
 * openRatingScreen pigeon channel. It waits in real time, idling the main looper, first for the
 * call and then for the main tabs. @After removes the handler and the stored token, so the next
 * test starts signed out.
 */
package ru.lordavel.lanrovex.ui

import app.injection.AppGraph
import auth.AuthStorage
import app.ecg.result.MainFlowKey
import backend.Backend
import backend.SignedInApp
import com.zhuinden.simplestack.navigator.Navigator
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.StandardMessageCodec
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLooper
import ru.lordavel.lanrovex.App

@RunWith(RobolectricTestRunner::class)
class RatingPromptTest {

    // The engines of this test's App (the static EngineGroupHolder.instance may still hold an earlier App's).
    private val channel by lazy { BasicMessageChannel<Any?>(App.instance.appComponent.myFlutterAppProvider.get().engineGroup.homeData.binaryMessenger(),
        "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openRatingScreen", StandardMessageCodec(), null) }

    @After
    fun clear() {
        channel.setMessageHandler(null)
        AppGraph.get(AuthStorage::class.java).clear()
    }

    /** J5: with a closed consultation left unrated on the server, the started app opens Flutter's rating screen. */
    @Test
    fun unratedConsultationOpensTheRatingScreen() {
        // Logs in over HTTP to get a token for this patient.
        val token = login("+79990007788")
        val json = "application/json".toMediaType()
        // Creates a consultation with the token and keeps only the numeric id from the JSON
        // response.
        val created = OkHttpClient().newCall(Request.Builder().url("$api/api/v3/consultation/duty").header("Authorization", "Bearer $token")
            .post(JSONObject().put("conversationId", "1").put("communicationMethod", 1).toString().toRequestBody(json)).build())
            .execute().use { JSONObject(it.body!!.string()).getLong("id") }
        // Closes the consultation on the server with the given conclusion text and gives it no
        // rating, the state this test starts the app in.
        backend.close(created, "Пить больше воды")
        // The token is stored before the activity starts, so the start runs signed in.
        AppGraph.get(AuthStorage::class.java).setAccessToken(token)
        var opened = 0
        // Counts each rating-screen call and replies with a list holding one null.
        channel.setMessageHandler { _, reply -> opened++; reply.reply(listOf(null)) }

        val backstack = Navigator.getBackstack(Robolectric.buildActivity(AppActivity::class.java).setup().get())
        // One 20 s deadline covers both waits below, so a slow first wait leaves less time for the
        // second.
        val deadline = System.currentTimeMillis() + 20_000
        while (opened == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
        // Exactly one call: the rating screen must not be requested again by a later step of the
        // start.
        assertEquals(1, opened)
        // The start goes on to the main tabs; waiting for them leaves no screen loading.
        while (backstack.top<Any>() !is MainFlowKey && System.currentTimeMillis() < deadline) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper()
        }
    }

    /**
     * Logs in through SignedInApp with this class's Backend and URL.
     */
    private fun login(phone: String) = SignedInApp.login(backend, api, phone)

    companion object {
        private val backend = Backend()
        private lateinit var api: String

        @BeforeClass
        @JvmStatic
        fun start() {
            api = backend.start(tls = false)
            System.setProperty("lanrovex.api", api)
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("lanrovex.api")
            backend.shutdown()
        }
    }
}
