/*
 * Discards each Result it receives; ActiveProfileCollector passes it for the files engine send.
 */
package app.flutter.bridge

object UnitResultHandler : (Result<Unit>) -> Unit {
  override fun invoke(result: Result<Unit>) {
  }
}
