package app.data

import auth.AuthStorage
import en.a0_2
import en.f0_2
import en.w_2
import jn.f_2

class AuthInterceptor(
    private val authDataSource: AuthStorage
) : w_2 {
    override fun a(chain: f_2): f0_2 {
        // Without a stored token the request goes on unchanged and carries no Authorization
        // header.
        val token = authDataSource.getAccessToken() ?: return chain.c(chain.e)
        val request = a0_2.a_2(chain.e)
            .apply { d("Authorization", "Bearer $token") }
            .b()
        return chain.c(request)
    }
}
