/*
 * Logs in and returns a pair with one side set: the success body on an HTTP success, or else the
 * error body decoded with Moshi.
 */
package repository

import ru.lordavel.lanrovex.data.network.auth.LoginErrorResponse
import ru.lordavel.lanrovex.data.network.auth.LoginRequest
import ru.lordavel.lanrovex.data.network.auth.LoginSuccessResponse

class LoginContinuation(private val username: String, private val password: String, private val repository: DataRepository) {
    suspend operator fun invoke(): Pair<LoginSuccessResponse?, LoginErrorResponse?> {
        val request = LoginRequest(username, password)
        val response = repository.moshiApiService.login(request)
        return if (response.isSuccessful) {
            // A successful response with no body makes !! throw here.
            response.body()!! to null
        } else {
            val errorBody = response.errorBody()!!.string()
            // A missing error body, or JSON that decodes to null, throws instead of returning a
            // pair.
            null to repository.moshi.adapter(LoginErrorResponse::class.java).fromJson(errorBody)!!
        }
    }
}
