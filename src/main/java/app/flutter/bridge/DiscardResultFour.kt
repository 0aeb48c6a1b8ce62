package app.flutter.bridge

// The reply is ignored.
object DiscardResultFour : (Result<Any?>) -> Unit {
    /**
     * Failures are dropped just like successes, with nothing rethrown or logged.
     */
    override fun invoke(result: Result<Any?>) {}
}
