/*
 * Forwards a LoginLocalRequest to moshiApiService.loginLocal and returns what that call returns.
 */
package repository

import ru.lordavel.lanrovex.data.network.auth.LoginLocalRequest

internal class LoginLocalSuspend(
    private val repository: DataRepository,
    private val loginRequest: LoginLocalRequest,
) {
    suspend operator fun invoke() = repository.moshiApiService.loginLocal(
        loginRequest
    )
}
