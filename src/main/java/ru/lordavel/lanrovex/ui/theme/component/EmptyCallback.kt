/*
 * Singleton zero-argument function with no effect, usable wherever a callback is required.
 */
package ru.lordavel.lanrovex.ui.theme.component

object EmptyCallback : () -> Unit {
    override fun invoke() { /* no-op */ }
}
