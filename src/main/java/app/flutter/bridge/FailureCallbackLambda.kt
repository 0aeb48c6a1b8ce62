/*
 * Ignores the throwable and hands the same callback back to the owner's requestResult.
 */
package app.flutter.bridge

class FailureCallbackLambda(private val callback: (Result<AuthTokenData>) -> Unit, private val owner: FlutterEngineHost) : (Throwable?) -> Unit {
    override fun invoke(e: Throwable?) { owner.requestResult(callback) }
}
