/*
 * Function object that passes each string straight to the wrapped callback.
 */
package app.doctor.detail2

class StringValueForwarder(
    private val onValueChange: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        onValueChange.invoke(value)
    }
}
