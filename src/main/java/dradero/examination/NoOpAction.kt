/*
 * Invoking this function value has no effect at all.
 */
package dradero.examination

private class NoOpAction : () -> kotlin.Unit {
  override fun invoke() {
  }
}
