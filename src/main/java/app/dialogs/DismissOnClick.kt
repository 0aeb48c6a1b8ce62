/*
 * Wraps a TitleDialogFragment as a no-argument callback that dismisses it.
 */
package app.dialogs

internal class DismissOnClick(private val dialog: TitleDialogFragment) : (() -> Unit) {
    override fun invoke() {
        dialog.dismiss()
    }
}
