/*
 * Two lookup interfaces: a class exposes an optional scope, which finds classifiers by name and
 * lookup location.
 */
package symbols

import lookup.LookupLocation

/** A resolved class (ConcentrationModel.resolveClass): its inner classes are found through [innerClassScope]. */
interface ClassSymbol {
    val innerClassScope: ClassifierScope?
}

interface ClassifierScope {
    fun findClassifier(name: String, location: LookupLocation): Any?
}
