package dradero.examination

/**
 * Пустое действие.
 */
public object NoOpBlock : () -> Unit {
    /**
     * Intentionally empty; being an object, every reference is the same instance.
     */
    override fun invoke() {
        // no-op
    }
}
