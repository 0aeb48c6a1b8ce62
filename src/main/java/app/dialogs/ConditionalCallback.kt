package app.dialogs

// Runs onAction only when visible is true.
class ConditionalCallback(
    val visible: Boolean,
    val onAction: (() -> Unit)?
) : Function0<Unit> {
    /**
     * A null onAction does nothing even when visible is true.
     */
    override fun invoke() {
        if (visible) onAction?.invoke()
    }
}
