/*
 * Groups a flat list of slot timestamps into per-day DateSlot buckets, using the device's default
 * time zone to find each day's midnight.
 */
package app.mapper

import app.model4.DateSlot
import java.util.Calendar
import java.util.Date

object ScheduleGrouper {
    // Schedule entries are in seconds; slots are grouped by the start of their day.
    fun groupByHour(schedule: List<Number>): List<DateSlot> {
        // LinkedHashMap keeps days in first-seen order, so the output follows input order and is
        // not sorted.
        val map = LinkedHashMap<Long, DateSlot>()
        val calendar = Calendar.getInstance()
        // For example, 1700000000 seconds becomes 1700000000000 milliseconds.
        val dates = schedule.map { it.toLong() * 1000 }.map { Date(it) }
        for (date in dates) {
            calendar.setTimeInMillis(date.getTime())
            calendar.set(Calendar.HOUR_OF_DAY, 0)
            calendar.set(Calendar.MINUTE, 0)
            calendar.set(Calendar.SECOND, 0)
            calendar.set(Calendar.MILLISECOND, 0)
            val timeInMillis = calendar.getTimeInMillis()
            val dateSlot = map.get(timeInMillis)
            if (dateSlot == null) {
                map.put(timeInMillis, DateSlot(timeInMillis, Date(timeInMillis), listOf(date)))
            } else {
                // DateSlot is rebuilt with a copied list rather than mutated, so each append
                // copies that day's list.
                val list = dateSlot.dates.toMutableList()
                list.add(date)
                map.put(timeInMillis, DateSlot(dateSlot.timestamp, dateSlot.date, list))
            }
        }
        return map.values.toList()
    }
}
