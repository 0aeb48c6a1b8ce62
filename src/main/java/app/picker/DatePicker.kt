/*
 * Declares only the callback through which a chosen year, month and day arrive.
 */
package app.picker

/** The date picker of the booking screens. */
object DatePicker {
    /** Gets the chosen date; month is zero-based, as in Calendar. */
    fun interface OnDateSetListener {
        fun onDateSet(year: Int, month: Int, day: Int)
    }
}
