/*
 * Describes the button layouts a dialog can show as a closed set: one button, two buttons stacked
 * or side by side, or a progress value shown in place of buttons. Labels are string resource ids,
 * and every two-button case carries its own positive and negative actions.
 */
package app.dialogs

import ru.lordavel.lanrovex.R

sealed interface DialogButtons {
    data class Single(
        val buttonText: Int,
        val onClick: () -> Unit
    ) : DialogButtons

    /**
     * The primary constructor is private, so callers can only supply the negative label and both
     * actions through the secondary constructor.
     */
    data class DoubleVertical private constructor(
        val positiveButtonText: Int,
        val negativeButtonText: Int,
        val onPositiveAction: () -> Unit,
        val onNegativeAction: () -> Unit
    ) : DialogButtons {
        // The positive button always reads "continue".
        constructor(
            negativeButtonText: Int,
            onPositiveAction: () -> Unit,
            onNegativeAction: () -> Unit
        ) : this(R.string.ktg_alert_continue, negativeButtonText, onPositiveAction, onNegativeAction)
    }

    data class DoubleHorizontal(
        val positiveButtonText: Int,
        val negativeButtonText: Int,
        val onPositiveAction: () -> Unit,
        val onNegativeAction: () -> Unit
    ) : DialogButtons


    /**
     * Carries only the progress value and no actions.
     */
    data class Progress(val progress: Float) : DialogButtons
}
