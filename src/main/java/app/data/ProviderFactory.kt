/*
 * Builds one object per call, chosen by i: 0 gives an auth interceptor, 1 a profile interactor,
 * any other value the application's content resolver, each taken from the given dependency.
 */
package app.data

import app.di2.ApplicationHolder
import app.profile.repository.ProfileRepository
import auth.AuthStorage
import javax.inject.Provider

@Suppress("UNCHECKED_CAST")
class ProviderFactory(private val dependency: Any, private val i: Int) : Provider<Any> {
    override fun get(): Any =
        when (this.i) {
            0 -> AuthInterceptor(authDataSource = (this.dependency as Provider<AuthStorage>).get())
            1 -> ProfileInteractor(profileRepository = (this.dependency as Provider<ProfileRepository>).get())
            else -> (this.dependency as ApplicationHolder).application.contentResolver
        }
}
