/*
 * Keeps a map from class to Provider and answers a lookup in three steps: an exact binding, then
 * the first binding whose class is a subtype, then a reflective build. The build calls get for
 * every constructor parameter, so a chain of unbound classes is assembled from the bottom up.
 * Provider and Lazy parameters put off their lookup until they are used. A binding must be in
 * place before the first lookup that needs it, and the synchronized map lets several threads bind
 * and look up.
 */
package app.injection

import java.lang.reflect.Constructor
import java.lang.reflect.Modifier
import java.lang.reflect.ParameterizedType
import java.util.Collections
import javax.inject.Provider

/**
 * The bindings of the application graph by type. AppComponent2 binds the shared objects (the
 * application, Moshi, OkHttp, the repositories, the websocket streams...); any other class, view
 * models above all, is built through its widest public constructor with every parameter taken from
 * the graph, a new instance per request.
 */
object AppGraph {

    // In binding order, so a type that several bound classes implement resolves to the first.
    private val bindings: MutableMap<Class<*>, Provider<*>> = Collections.synchronizedMap(LinkedHashMap())

    /**
     * Binding the same type again replaces its provider but keeps the type in its first place in
     * the order.
     */
    fun <T> bind(type: Class<T>, provider: Provider<out T>) {
        bindings[type] = provider
    }

    /**
     * Type arguments are erased, so bind<List<String>> keys on List.
     */
    inline fun <reified T> bind(provider: Provider<out T>) = bind(T::class.java, provider)

    inline fun <reified T> get(): T = get(T::class.java)

    /** The bound object of [type] (or of a bound subtype), else a new instance built by [create]. */
    @Suppress("UNCHECKED_CAST")
    fun <T> get(type: Class<T>): T {
        // Any stands for a binding the app has no class for; nothing is built for it.
        if (type == Any::class.java) throw IllegalStateException("Nothing is bound for this factory")
        // Maps primitive classes to their boxed classes, so an Int constructor parameter finds a
        // binding keyed on Integer.
        val wrapped = wrap(type)
        // An exact binding always beats a subtype binding, even one bound earlier.
        bindings[wrapped]?.let { return it.get() as T }
        // Iterating a synchronizedMap must hold its lock; copying the entries first lets the
        // providers run after the lock is released.
        val bound = synchronized(bindings) { bindings.entries.toList() }
        bound.firstOrNull { wrapped.isAssignableFrom(it.key) }?.let { return it.value.get() as T }
        // Nothing built here is cached, so an unbound class gives a new instance on every lookup.
        return create(type)
    }

    /** A provider that builds a new [type] on every call; the view-model factories are these. */
    fun <T> provider(type: Class<T>): Provider<T> = Provider { get(type) }

    @Suppress("UNCHECKED_CAST")
    fun <T> create(type: Class<T>): T {
        // Interfaces and abstract classes cannot be constructed, so they fail here unless
        // something binds them.
        if (type.isInterface || Modifier.isAbstract(type.modifiers)) {
            throw IllegalStateException("Nothing is bound for ${type.name}")
        }
        // A Kotlin object is its one INSTANCE.
        type.declaredFields.firstOrNull { it.name == "INSTANCE" && it.type == type && Modifier.isStatic(it.modifiers) }
            ?.let { return it.get(null) as T }
        // Takes the non-private, non-synthetic constructor with the most parameters; when two are
        // equally long, maxByOrNull keeps the first in declaredConstructors order.
        val constructor = type.declaredConstructors
            .filter { !it.isSynthetic && !Modifier.isPrivate(it.modifiers) }
            .maxByOrNull { it.parameterCount } as Constructor<T>?
            ?: throw IllegalStateException("${type.name} has no constructor to build it with")
        // Lets reflection call protected and package-private constructors as well.
        constructor.isAccessible = true
        // A Provider<T> parameter gets a provider that resolves T when it is asked.
        val arguments = constructor.parameterTypes.mapIndexed { index, parameter ->
            val generic = constructor.genericParameterTypes.getOrNull(index)
            // Example: Provider<Repo> becomes a provider that calls get(Repo) on each get(), so an
            // unbound Repo is built anew each time.
            if (parameter == Provider::class.java && generic is ParameterizedType) {
                val argument = generic.actualTypeArguments[0]
                // A parameterized argument is reduced to its raw class, so Provider<List<Item>>
                // resolves List.
                val raw = (if (argument is ParameterizedType) argument.rawType else argument) as Class<*>
                provider(raw)
            } else if (parameter == Lazy::class.java && generic is ParameterizedType) {
                // A Lazy<T> parameter resolves T on first use.
                val argument = generic.actualTypeArguments[0]
                val raw = (if (argument is ParameterizedType) argument.rawType else argument) as Class<*>
                // kotlin.Lazy runs get(raw) on the first read of value and keeps that result
                // afterwards.
                lazy { get(raw) }
            } else {
                get(parameter)
            }
        }
        // Any exception the constructor throws reaches the caller wrapped in
        // InvocationTargetException.
        return constructor.newInstance(*arguments.toTypedArray())
    }

    private fun wrap(type: Class<*>): Class<*> = when (type) {
        java.lang.Boolean.TYPE -> java.lang.Boolean::class.java
        java.lang.Integer.TYPE -> java.lang.Integer::class.java
        java.lang.Long.TYPE -> java.lang.Long::class.java
        else -> type
    }
}
