/*
 * Turns a cancel of a dialog into a call of the callback with null.
 */
package app.di3

import android.content.DialogInterface

class DismissCancelListener(
    private val callback: (Any?) -> Unit
): DialogInterface.OnCancelListener {

    override fun onCancel(dialog: DialogInterface) {
        callback(null)
    }
}
