/*
 * Singleton no-op callback that LoginScreen uses as its default onSubmit.
 */
package app.auth3

internal object DefaultClickAction : () -> Unit {
    override operator fun invoke() = Unit
}
