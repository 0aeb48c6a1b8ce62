package ru.lordavel.lanrovex.ui.theme.component

class DialogDismissAction(
    val dialog: CalendarDialogFragment,
) : () -> Unit {

    /**
     * Holds the dialog, so a plain no-argument callback can act on it.
     */
    override fun invoke() {
        dialog.e0(false, false)
    }
}
