/*
 * Resolves objects from AppGraph by class. GraphFactory picks one of its targets by kind, and
 * Holder always resolves its single target.
 */
package app.injection

import javax.inject.Provider

/**
 * A factory of the component: it hands out what its kind names, built from the application graph
 * (AppGraph). The component passes each factory the providers of its inputs; the graph resolves
 * those same bindings by type, so the factory keeps them only as the record of what it depends on.
 * The last Int among the inputs, when there is one, is the kind: the index into [targets].
 */
open class GraphFactory(protected val inputs: Array<out Any?>, private vararg val targets: Class<*>) : Provider<Any?> {

    val kind: Int get() = (inputs.lastOrNull() as? Int) ?: 0

    /**
     * kind is clamped to the targets' indices: with three targets, kind 7 gives targets[2] and -1
     * gives targets[0].
     */
    override fun get(): Any? = AppGraph.get(targets[kind.coerceIn(0, targets.size - 1)])

    /** Shared instance of a factory that needs no inputs. */
    open class Holder(private val target: Class<*>) : Provider<Any?> {
        override fun get(): Any? = AppGraph.get(target)
    }
}
