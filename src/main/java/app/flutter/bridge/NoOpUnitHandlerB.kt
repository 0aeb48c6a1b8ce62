/*
 * Discards each Result it receives; ActiveProfileCollector passes it for the events engine send.
 */
package app.flutter.bridge

object NoOpUnitHandlerB : (Result<Unit>) -> Unit {
  override fun invoke(result: Result<Unit>) {
  }
}
