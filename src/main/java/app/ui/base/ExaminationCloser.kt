/*
 * Declares the callback a screen implements to end the examination.
 */
package app.ui.base

/** A screen that ends the running examination itself. */
interface ExaminationCloser {
    fun closeExamination()
}
