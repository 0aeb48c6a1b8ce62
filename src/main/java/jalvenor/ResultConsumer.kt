package jalvenor

/**
 * Usable wherever a (Result<Any?>) -> Unit callback is needed but outcomes don't matter.
 */
object ResultConsumer : (Result<Any?>) -> Unit {

    // The result is accepted and ignored.
    override fun invoke(result: Result<Any?>) {
    }
}
