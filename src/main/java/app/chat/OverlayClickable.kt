/*
 * Intercepts taps at the Initial pass so the wrapped content never sees them.
 */
package app.chat

import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.gestures.waitForUpOrCancellation
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput

/**
 * Takes a tap before the content below sees it (a text field used as a picker): the tap calls
 * onClick and is consumed.
 */
fun Modifier.overlayClickable(onClick: () -> Unit): Modifier = pointerInput(onClick) {
    awaitEachGesture {
        // The Initial pass reaches this parent before its children, so consuming here keeps the
        // text field from taking focus.
        awaitFirstDown(pass = PointerEventPass.Initial).consume()
        val up = waitForUpOrCancellation(PointerEventPass.Initial)
        // A cancelled gesture gives null, and no click follows.
        if (up != null) {
            up.consume()
            onClick()
        }
    }
}
