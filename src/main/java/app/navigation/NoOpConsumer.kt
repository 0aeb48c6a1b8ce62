/*
 * Singleton step callback that ignores every ExaminationStep it receives.
 */
package app.navigation

object NoOpConsumer : (ExaminationStep) -> Unit {
  override fun invoke(it: ExaminationStep) {}
}
