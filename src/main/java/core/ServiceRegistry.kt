/*
 * create looks modelClass up in the providers map; a found provider is asked for a value that is
 * cast to T, and a missing or null entry goes to AppGraph.create instead.
 */
package core

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.injection.AppGraph
import javax.inject.Provider

/**
 * The view-model factory that the screens get from the component: it builds a view model through
 * the provider registered for its class, or from the application graph when none is registered.
 */
class ServiceRegistry(private val providers: Map<Any?, Any?>) : ViewModelProvider.Factory {

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        val provider = providers[modelClass] as Provider<*>? ?: return AppGraph.create(modelClass)
        // The cast is unchecked, so a provider of the wrong type fails only where the result is
        // used as T.
        return provider.get() as T
    }
}
