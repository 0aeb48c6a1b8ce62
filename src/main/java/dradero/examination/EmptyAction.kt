/*
 * A function value that has no effect when it is invoked.
 */
package dradero.examination

private class EmptyAction : () -> kotlin.Unit {
  override fun invoke() {
  }
}
