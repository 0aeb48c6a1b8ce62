/*
 * Discards each Result it receives; ActiveProfileCollector passes it for the home engine send.
 */
package app.flutter.bridge

object NoOpUnitHandler : (Result<Unit>) -> Unit {
  override fun invoke(result: Result<Unit>) {
  }
}
