/*
 * Singleton handler that ignores its text; LoginScreen's default onLoginChanged.
 */
package app.auth3

internal object DefaultLoginInputHandler : (String) -> Unit {
    override operator fun invoke(text: String) = Unit
}
