package app.flutter.bridge;

import android.content.DialogInterface;

/**
 * Listener for places that require a cancel callback where cancelling should have no effect.
 */
public final class DialogCancelHandler implements DialogInterface.OnCancelListener {
   // Cancelling the dialog needs no extra handling.
   @Override
   public final void onCancel(DialogInterface dialog) {
   }
}
