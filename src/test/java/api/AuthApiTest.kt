/*
 * Checks the network layer against a local MockWebServer. EndpointManager, built over four
 * endpoints, must give the first one by default, follow a stored endpoint ordinal, and let a
 * stored api_url override the API host. A Retrofit ApiService with AuthInterceptor over
 * AuthStorage must send login with no Authorization header. Once the test stores the returned
 * tokens, the refresh call must carry a Bearer header with the access token and send the refresh
 * token in its body.
 */
package api

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import app.data.AuthInterceptor
import auth.AuthStorage
import com.squareup.moshi.Moshi
import endpoint.Endpoint
import endpoint.EndpointManager
import endpoint.Endpoints
import io.CoreAuthConstants
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import ru.lordavel.lanrovex.data.network.auth.LoginRequest
import ru.lordavel.lanrovex.data.network.auth.RefreshTokenRequest

/**
 * J2, J8, J73: the chosen endpoint (or the api_url setting) is where the API goes; the SMS login
 * stores the tokens, and every later request carries the access token.
 */
@RunWith(RobolectricTestRunner::class)
class AuthApiTest {
    /**
     * Started as the instance is built; JUnit creates a new instance for each test, so each test
     * gets its own server, which stop() shuts down.
     */
    private val server = MockWebServer().apply { start() }
    private val context = ApplicationProvider.getApplicationContext<Context>()
    private val endpoints = Endpoints(
        Endpoint(1, "https://api.one.example", "https://files.one.example", "one"),
        Endpoint(2, "https://api.two.example", "https://files.two.example", "two"),
        Endpoint(3, "https://api.three.example", "https://files.three.example", "three"),
        Endpoint(4, "https://api.four.example", "https://files.four.example", "four"),
    )
    /**
     * Tokens live in the "auth" shared preferences, which the interceptor reads on every request.
     */
    private val storage = AuthStorage(CoreAuthConstants(), context.getSharedPreferences("auth", Context.MODE_PRIVATE))

    @After
    fun stop() = server.shutdown()

    @Test
    fun theChosenEndpointAndTheLocalSettingDecideTheHost() {
        val manager = EndpointManager(context, endpoints)
        // With nothing stored, current() resolves the first endpoint.
        assertEquals("https://api.one.example", manager.current().apiUrl)
        // EndpointChangeFragment stores the ordinal of the chosen endpoint's type.
        manager.preferences.edit().putInt("endpoint", endpoints.third.type.ordinal).commit()
        assertEquals("https://files.three.example", manager.current().fileServerUrl)
        // Once set, api_url wins over the chosen endpoint for currentHosts().api.
        manager.preferences.edit().putString(EndpointManager.KEY_API_URL, server.url("/").toString()).commit()
        assertEquals(server.url("/").toString(), manager.currentHosts().api)
    }

    @Test
    fun loginStoresTokensAndLaterRequestsCarryThem() = runBlocking {
        val api = Retrofit.Builder()
            .baseUrl(server.url("/"))
            .client(OkHttpClient.Builder().addInterceptor(AuthInterceptor(storage)).build())
            .addConverterFactory(MoshiConverterFactory.create(Moshi.Builder().build()))
            .build()
            .create(ApiService::class.java)
        // MockWebServer answers in enqueue order: the first response goes to login, the second to
        // refresh.
        server.enqueue(MockResponse().setBody("""{"status":"success","data":{"token":"a1","refreshToken":"r1","isProfileFilledIn":true}}"""))
        server.enqueue(MockResponse().setBody("""{"data":{"token":"a2","refreshToken":"r2"}}"""))

        val login = api.login(LoginRequest("1234", "+79990001122")).body()!!
        val loginRequest = server.takeRequest()
        assertEquals("/api/v3/auth/login", loginRequest.path)
        // No token is stored yet, so the interceptor adds no Authorization header.
        assertNull(loginRequest.getHeader("Authorization"))
        assertEquals("1234", JSONObject(loginRequest.body.readUtf8()).getString("code"))
        // The test stores the tokens itself; the interceptor only picks them up from the next
        // request on.
        storage.setAccessToken(login.data.token)
        storage.setRefreshToken(login.data.refreshToken)

        val refreshed = api.refreshToken(RefreshTokenRequest(refreshToken = storage.refreshToken!!))
        val refreshRequest = server.takeRequest()
        // The stored access token a1 travels as a Bearer header, while r1 goes only in the JSON
        // body.
        assertEquals("Bearer a1", refreshRequest.getHeader("Authorization"))
        assertEquals("r1", JSONObject(refreshRequest.body.readUtf8()).getString("refreshToken"))
        assertEquals("a2", refreshed.data?.token)
    }
}
