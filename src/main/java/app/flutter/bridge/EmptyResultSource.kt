/*
 * A no-argument function object whose invocation does nothing and returns Unit.
 */
package app.flutter.bridge

object EmptyResultSource : () -> Unit {
    override fun invoke() {}
}
