/*
 * Tests the OkHttpClient from AppGraph against a MockWebServer whose URL the app reads from
 * lanrovex.api when it starts. pointApiAtServer installs a dispatcher for each test, drains
 * requests left by earlier tests and seeds the tokens old and r1. Each test can then read only its
 * own requests, in order, with takeRequest. The dispatcher returns 200 only on the refresh path or
 * for a request carrying Bearer new, so the profile request sent with the old token always gets
 * 401.
 */
package app.di.factory

import app.injection.AppGraph
import auth.AuthStorage
import event.UnauthorizedEventDataSource
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.mockwebserver.Dispatcher
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.RecordedRequest
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

/**
 * J73: the app's OkHttp client sends the stored token and the client headers; on 401 it refreshes
 * the token once and repeats the request; a failed refresh ends the session.
 */
@RunWith(RobolectricTestRunner::class)
class RefreshTokenAuthenticatorTest {

    private fun pointApiAtServer(refreshWorks: Boolean) {
        server.dispatcher = object : Dispatcher() {
            // Order matters: the refresh path is matched before the header check, so the refresh
            // request is answered by its own branch and never falls to the final 401.
            override fun dispatch(request: RecordedRequest): MockResponse = when {
                request.path == "/api/v3/auth/refresh-token" ->
                    if (refreshWorks) MockResponse().setBody("""{"data":{"token":"new","refreshToken":"r2"}}""")
                    else MockResponse().setResponseCode(401)
                request.getHeader("Authorization") == "Bearer new" -> MockResponse().setBody("{}")
                else -> MockResponse().setResponseCode(401)
            }
        }
        // Requests of an earlier test are not this one's.
        while (server.takeRequest(1, TimeUnit.MILLISECONDS) != null) Unit
        val storage: AuthStorage = AppGraph.get()
        storage.setAccessToken("old")
        storage.setRefreshToken("r1")
    }

    private fun call() = AppGraph.get<OkHttpClient>()
        .newCall(Request.Builder().url(server.url("/api/v3/profile")).build()).execute()

    @Test
    fun expiredTokenIsRefreshedAndTheRequestRepeated() {
        pointApiAtServer(refreshWorks = true)
        // The test makes one call. The 401, the refresh and the retry all happen inside the client
        // before it returns 200.
        call().use { assertEquals(200, it.code) }
        val first = server.takeRequest()
        assertEquals("Bearer old", first.getHeader("Authorization"))
        assertEquals("android", first.getHeader("x-vc-platform"))
        // The three recorded requests come in order: the original with Bearer old, the refresh,
        // and the retry with Bearer new.
        assertEquals("/api/v3/auth/refresh-token", server.takeRequest().path)
        assertEquals("Bearer new", server.takeRequest().getHeader("Authorization"))
        // The refreshed token replaces the old one in AuthStorage.
        assertEquals("new", AppGraph.get<AuthStorage>().accessToken)
    }

    @OptIn(DelicateCoroutinesApi::class)
    @Test
    fun failedRefreshEndsTheSession() {
        pointApiAtServer(refreshWorks = false)
        val events = AppGraph.get<UnauthorizedEventDataSource>().events
        var loggedOut = false
        // Unconfined: the collector subscribes now and runs on the thread that emits.
        val listener = GlobalScope.launch(Dispatchers.Unconfined) { events.collect { loggedOut = true } }
        // The refresh call's own 401 comes back through the authenticator; the session still ends.
        val code = Executors.newSingleThreadExecutor().submit<Int> { call().use { it.code } }
        assertEquals(401, code.get(20, TimeUnit.SECONDS))
        listener.cancel()
        // A failed refresh has to both emit an unauthorized event and clear the stored access
        // token.
        assertTrue(loggedOut)
        assertNull(AppGraph.get<AuthStorage>().accessToken)
    }

    companion object {
        /**
         * One server for the whole class; each test replaces its dispatcher.
         */
        private val server = MockWebServer()

        /** The app's API services take their host when the app starts, so the server is up before. */
        @BeforeClass
        @JvmStatic
        fun start() {
            server.start()
            System.setProperty("lanrovex.api", server.url("/").toString())
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            System.clearProperty("lanrovex.api")
            server.shutdown()
        }
    }
}
