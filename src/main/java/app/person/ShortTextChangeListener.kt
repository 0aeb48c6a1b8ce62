/*
 * Forwards text only when it is 16 characters or fewer and passes the pattern's matches check;
 * longer text never reaches the pattern.
 */
package app.person

import validation.InputPattern

internal class ShortTextChangeListener(
    private val validator: InputPattern,
    private val onValueChanged: (String) -> Unit,
) : (String) -> Unit {
    override fun invoke(value: String) {
        if (value.length <= 16 && validator.matches(value)) onValueChanged(value)
    }
}
