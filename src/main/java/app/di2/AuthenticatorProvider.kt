/*
 * Passes get straight through to the wrapped RefreshTokenAuthenticator provider, returning its
 * result unchanged; the AppModule is stored but not read.
 */
package app.di2

import app.di.factory.RefreshTokenAuthenticator
import javax.inject.Provider

class AuthenticatorProvider(
    private val module: AppModule,
    private val authenticatorProvider: Provider<RefreshTokenAuthenticator>
) : Provider<RefreshTokenAuthenticator> {

    override fun get(): RefreshTokenAuthenticator {
        val refreshTokenAuthenticator = authenticatorProvider.get()
        return refreshTokenAuthenticator
    }
}
