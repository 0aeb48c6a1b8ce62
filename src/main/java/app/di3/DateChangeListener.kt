/*
 * Reports a picked date as a success holding its millis; null stays null.
 */
package app.di3

import java.util.Date

class DateChangeListener(private val callback: (Result<Long?>) -> Unit) : (Date?) -> Unit {

    override fun invoke(it: Date?) {
        callback(Result.success(it?.time))
    }
}
