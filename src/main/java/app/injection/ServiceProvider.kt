/*
 * Implements javax.inject.Provider, with the constructor used choosing a kind code that get
 * switches on. The module-based constructor hands back the state repository from its provider. The
 * two-provider constructor builds a new InsuranceDescriptionViewModel on each get, from a
 * repository and an error handler that are resolved at that moment.
 */
package app.injection

import app.di2.AppModule as ClientSdkHelper
import app.insurance.InsuranceDescriptionViewModel
import httperror.HttpErrorHandler
import repository.RepositoryDependencies
import repository.StateRepositoryImpl

/**
 * Kind 0 provides the state repository; kind 1 builds the insurance description view model.
 */
public class ServiceProvider private constructor(
    private val kind: Int,
    private val provider: javax.inject.Provider<*>,
    private val dependency: Any
) : javax.inject.Provider<Any> {
    /**
     * Kind 1; the error handler provider is stored as the dependency and only resolved in get.
     */
    public constructor(clinicFactory: javax.inject.Provider<*>, httpErrorHandlerProvider: javax.inject.Provider<*>) : this(1, clinicFactory, httpErrorHandlerProvider)

    /**
     * Kind 0; here the provider argument is the state repository source.
     */
    public constructor(module: ClientSdkHelper, stateRepositoryProvider: javax.inject.Provider<*>) : this(0, stateRepositoryProvider, module)

    public override fun get(): Any {
        when (this.kind) {
            0 -> {
                // The module binds the repository implementation unchanged.
                val stateRepository = this.provider.get() as StateRepositoryImpl
                return stateRepository
            }
            else -> {
                // Any kind other than 0 lands here. If either provider returns another type, the
                // casts throw ClassCastException.
                val repository = this.provider.get() as RepositoryDependencies
                val httpErrorHandler = (this.dependency as javax.inject.Provider<*>).get() as HttpErrorHandler
                return InsuranceDescriptionViewModel(repository, httpErrorHandler)
            }
        }
    }
}
