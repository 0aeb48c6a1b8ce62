/*
 * put returns the builder for chaining. A repeated key replaces its provider but keeps the key's
 * first insertion position.
 */
package registry

import javax.inject.Provider

/** Collects the view-model factories of the component, keyed by the view-model class. */
class ViewModelRegistryBuilder {

    val contents: MutableMap<Class<*>, Provider<*>> = LinkedHashMap()

    fun put(key: Class<*>, provider: Provider<*>): ViewModelRegistryBuilder {
        contents[key] = provider
        return this
    }
}
