/*
 * Wraps dismissal of the held dialog as a no-argument callback.
 */
package ru.lordavel.lanrovex.ui.theme.component

class DialogDismissAction(
    val dialog: DatePickerDialog,
) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
