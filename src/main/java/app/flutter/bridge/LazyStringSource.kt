/*
 * Reads owner's access token on each call, returning "" when it is null.
 */
package app.flutter.bridge

class LazyStringSource(
    private val owner: FlutterHostState
) : () -> String {
    override fun invoke(): String {
        return owner.authDataSource.accessToken ?: ""
    }
}
