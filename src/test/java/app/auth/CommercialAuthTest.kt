/*
 * Runs the commercial SMS sign-in through both of its view models, with real repositories over a
 * MockWebServer. The phone screen posts the number to the SMS-code endpoint and must push a
 * confirm key that carries the phone. The confirm screen is given that key and a history ending in
 * it. It first gets a 400 with backend code 1 and must flag the code as wrong and empty its input.
 * It then gets tokens and must store both in AuthStorage and replace the history with the
 * profile-data step. Each request is taken from the server right after its call, so bodies are
 * checked in order.
 */
package app.auth

import analytics.AmplitudeEventHelper
import analytics2.NoOpAnalyticsTracker
import android.app.Application
import androidx.test.core.app.ApplicationProvider
import api.ApiService
import api.FileApiService
import api.StateApiService
import app.auth2.AuthCommercialConfirmScreenKey
import app.auth2.AuthCommercialConfirmViewModel
import app.auth2.login
import app.di.factory.LocalResponseStore
import app.helper.FileHelper
import app.helper.NetworkErrorHandler
import app.mapper.BirthCertificateResponseToModelMapper
import app.mapper.ChildProfileMapper
import app.mapper.ConsultationEventMapper
import app.mapper.ConsultationResponseToModelMapper
import app.mapper.PolicyResponseToModelMapper
import app.mapper.ProfilePassportResponseToModelMapper
import app.mapper.ProfileResponseMapper
import app.person.ProfileDataKey
import app.profile.repository.PreferenceStore
import app.profile.repository.ProfileRepository
import app.profile.repository.ProfileSettingsDataSource
import auth.AuthStorage
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import com.zhuinden.simplestack.Backstack
import lanvoto.datasource.LocalResponseDataSource
import httperror.HttpErrorHandler
import io.CoreAuthConstants
import kotlinx.coroutines.runBlocking
import okhttp3.OkHttpClient
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import repository.AuthRepository
import repository.DataRepository
import repository.RegionRepository
import repository.StateChildProfileRepository
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import toast.ToastDispatcher
import websocket.DispatcherResponseFlow

/** J8: the phone number gets an SMS code, the code logs in, the tokens are kept, the profile screen follows. */
@RunWith(RobolectricTestRunner::class)
class CommercialAuthTest {
    private val server = MockWebServer().apply { start() }

    @After
    fun stop() = server.shutdown()

    @Test
    fun smsCodeThenLoginOpensTheProfileScreen() = runBlocking {
        val app = ApplicationProvider.getApplicationContext<Application>()
        // KotlinJsonAdapterFactory lets Moshi map Kotlin classes by reflection, without generated
        // adapters.
        val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()
        val retrofit = Retrofit.Builder().baseUrl(server.url("/"))
            .addConverterFactory(MoshiConverterFactory.create(moshi)).build()
        val api = retrofit.create(ApiService::class.java)
        val prefs = app.getSharedPreferences("test", 0)
        val auth = AuthStorage(CoreAuthConstants(), prefs)
        val toasts = ToastDispatcher(app)
        val httpErrors = HttpErrorHandler(app.resources, toasts, moshi)
        val networkErrors = NetworkErrorHandler(app, moshi)
        // This one LocalResponseStore is passed to both ProfileRepository and DataRepository.
        val localStore = LocalResponseStore(LocalResponseDataSource(app, moshi, auth))
        val profiles = ProfileRepository(
            api, localStore, auth,
            ProfileResponseMapper(ProfilePassportResponseToModelMapper(), BirthCertificateResponseToModelMapper()),
            StateChildProfileRepository(app, moshi, retrofit.create(StateApiService::class.java), ChildProfileMapper),
            httpErrors, ProfileSettingsDataSource(prefs), PreferenceStore(prefs), ProfileRepository.ConnectionChecker(app),
        )
        val data = DataRepository(
            app, app.contentResolver, OkHttpClient(), moshi, api, retrofit.create(FileApiService::class.java),
            DispatcherResponseFlow(), localStore, ProfileSettingsDataSource(prefs), profiles, RegionRepository(api), auth,
            ConsultationEventMapper(app, moshi), ConsultationResponseToModelMapper(), PolicyResponseToModelMapper(),
            FileHelper(app.contentResolver), AmplitudeEventHelper(),
        )
        val phone = "+79990001122"

        val phoneScreen = AuthCommercialViewModel(app, app.resources, data, networkErrors, httpErrors, toasts, AmplitudeEventHelper())
        // The router starts with only the phone key, so the confirm key that authorize pushes
        // becomes the last history entry.
        phoneScreen.router = Backstack().apply { setup(listOf(AuthCommercialScreenKey())) }
        // A success envelope with null data is all the SMS-code call needs.
        server.enqueue(MockResponse().setBody("""{"status":"success","message":null,"code":null,"data":null}"""))
        phoneScreen.authorize("token-1", phone)
        val smsRequest = server.takeRequest()
        assertEquals("/api/v3/auth/sms-code", smsRequest.path)
        assertEquals(phone, JSONObject(smsRequest.body.readUtf8()).getString("phone"))
        val codeKey = phoneScreen.router.getHistory<Any>().last() as AuthCommercialConfirmScreenKey
        // The key must carry the phone and a true flag; the comparison relies on the key having
        // value equality.
        assertEquals(AuthCommercialConfirmScreenKey(phone, true), codeKey)

        val codeScreen = AuthCommercialConfirmViewModel(
            app, app.resources, data, toasts, networkErrors, auth, AuthRepository(api, auth, networkErrors),
            NoOpAnalyticsTracker(), httpErrors, AmplitudeEventHelper(),
        )
        codeScreen.screenKey = codeKey
        // The history is phone key then confirm key, as after real navigation, so the later
        // replace can be seen.
        codeScreen.backstack = Backstack().apply { setup(listOf(AuthCommercialScreenKey(), codeKey)) }
        // A wrong code (the backend's code 1) clears the cells and marks them red.
        server.enqueue(MockResponse().setResponseCode(400).setBody("""{"status":"error","message":"Неверный код","code":1}"""))
        // The input is filled first so the test can see the failure path clear it.
        codeScreen.codeInput.value = "0000"
        codeScreen.login("0000")
        // The failed request is consumed so the next takeRequest returns the successful login.
        server.takeRequest()
        assertEquals(true, codeScreen.incorrectCode.value)
        assertEquals("", codeScreen.codeInput.value)
        server.enqueue(MockResponse().setBody("""{"status":"success","data":{"token":"a1","refreshToken":"r1","isProfileFilledIn":true}}"""))
        codeScreen.login("1234")
        val loginBody = JSONObject(server.takeRequest().body.readUtf8())
        assertEquals("1234", loginBody.getString("code"))
        assertEquals(phone, loginBody.getString("phone"))
        // The tokens land in AuthStorage, backed by the "test" preferences.
        assertEquals("a1", auth.accessToken)
        assertEquals("r1", auth.refreshToken)
        // The whole history becomes one profile-data key with isContinueAuth true, so back cannot
        // return to the code screens.
        assertEquals(listOf(ProfileDataKey(isContinueAuth = true)), codeScreen.backstack.getHistory<Any>().toList())
    }
}
