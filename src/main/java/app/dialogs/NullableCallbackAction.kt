/*
 * Wraps an optional callback as an action that does nothing when it is null.
 */
package app.dialogs

class NullableCallbackAction(
    private val callback: (() -> Unit)?,
) : () -> Unit {

    override fun invoke() {
        if (callback != null) {
            callback.invoke()
        }
    }
}
