/*
 * Adapts an Int callback to a Boolean one: 0 becomes true, any other value false.
 */
package app.person

internal class BooleanCallbackAdapter(
    private val onChanged: (Boolean) -> Unit,
) : (Int) -> Unit {
    override fun invoke(value: Int) {
        onChanged(value == 0)
    }
}
