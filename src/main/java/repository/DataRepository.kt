package repository

import analytics2.AnalyticsEventHelper
import android.app.Application
import android.content.ContentResolver
import app.data.ApiService
import app.data.FileApiService
import app.helper.FileHelper
import app.mapper.ConsultationEventMapper
import app.mapper.ConsultationResponseToModelMapper
import app.mapper.PolicyResponseToModelMapper
import app.profile.repository.ProfileRepository
import app.profile.repository.ProfileSettingsDataSource
import app.di.factory.LocalResponseStore
import auth.AuthStorage
import com.squareup.moshi.Moshi
import dispatcher.DispatcherResponseFlow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import ru.lordavel.lanrovex.data.network.auth.RefreshTokenRequest
import ru.lordavel.lanrovex.data.network.auth.RefreshTokenResponse
import ru.lordavel.lanrovex.data.network.auth.SendSmsCodeRequest
import ru.lordavel.lanrovex.data.network.auth.SendSmsCodeResponse

class DataRepository constructor(
    val application: Application,
    val contentResolver: ContentResolver,
    okHttpClient: OkHttpClient,
    val moshi: Moshi,
    val moshiApiService: ApiService,
    val fileApiService: FileApiService,
    dispatcherResponseFlow: DispatcherResponseFlow,
    val localAuthManager: LocalResponseStore,
    val profileSettingsDataSource: ProfileSettingsDataSource,
    val profileRepository: ProfileRepository,
    regionRepository: RegionRepository,
    val authDataSource: AuthStorage,
    val consultationResponseToModelMapper: ConsultationEventMapper,
    val consultationDetailResponseToModelMapper: ConsultationResponseToModelMapper,
    val policyResponseToModelMapper: PolicyResponseToModelMapper,
    val fileHelper: FileHelper,
    val amplitudeEventHelper: AnalyticsEventHelper,
) {
    suspend fun refreshToken(): RefreshTokenResponse? {
        // With no stored refresh token, this returns null without any network call.
        val refreshToken = authDataSource.getRefreshToken() ?: return null
        val body = RefreshTokenRequest(refreshToken = refreshToken)
        val response = moshiApiService.refreshToken(body)
        // Both setters get null when the response has no data. If refreshToken throws, the stored
        // tokens stay unchanged.
        authDataSource.setAccessToken(response.data?.token)
        authDataSource.setRefreshToken(response.data?.refreshToken)
        return response
    }

    suspend fun sendSmsCode(doctorId: String, mobileNumber: String): SendSmsCodeResponse {
        // The request and error-body parsing run on the IO dispatcher.
        return withContext(Dispatchers.IO) {
            val request = SendSmsCodeRequest(
                doctorId = doctorId,
                mobileNumber = mobileNumber
            )

            val response = moshiApiService.sendSmsCode(request)

            // Error responses carry the same JSON model in the error body
            if (response.raw().isSuccessful) {
                // The !! throws if a successful response has an empty body.
                return@withContext response.body()!!
            } else {
                // string() reads and closes the error body, so it can be read only once. The !!
                // throws if there is no error body.
                val rawJson = response.errorBody()!!.string()
                val model = moshi.adapter(SendSmsCodeResponse::class.java).fromJson(rawJson)
                // fromJson throws on malformed JSON. The !! throws if the body is the JSON literal
                // null.
                return@withContext model!!
            }
        }
    }
}
