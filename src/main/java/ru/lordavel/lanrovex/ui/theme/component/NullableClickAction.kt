/*
 * Function wrapping an optional callback; invoking it does nothing when null.
 */
package ru.lordavel.lanrovex.ui.theme.component

class NullableClickAction(private val callback: (() -> Unit)?) : () -> Unit {
    override fun invoke() {
        callback?.invoke()
    }
}
