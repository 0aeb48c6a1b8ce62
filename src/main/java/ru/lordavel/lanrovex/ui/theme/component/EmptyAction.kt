/*
 * Shared no-argument callback that does nothing when invoked.
 */
package ru.lordavel.lanrovex.ui.theme.component

// ==== Click Actions ====
object EmptyAction : () -> Unit {
    override fun invoke() {}
}
