/*
 * Moves one schedule day between Android components as a Parcel: the timestamp, then the day's
 * start, then the free times as one long array. Dates travel as epoch milliseconds, and
 * createFromParcel rebuilds them in the same order that writeToParcel writes them.
 */
package app.model4

import android.os.Parcel
import android.os.Parcelable
import java.util.Date

/**
 * One day of a doctor's schedule: [timestamp] and [date] mark the start of the day, [dates] are
 * the free appointment times within it.
 */
data class DateSlot(
    val timestamp: Long,
    val date: Date,
    val dates: List<Date>
) : Parcelable {

    override fun describeContents() = 0

    override fun writeToParcel(out: Parcel, flags: Int) = with(out) {
        writeLong(timestamp)
        writeLong(date.time)
        // An empty list writes an empty array, so the read side gets an empty list back and not
        // null.
        writeLongArray(dates.map { it.time }.toLongArray())
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DateSlot> {
            override fun createFromParcel(source: Parcel) = DateSlot(
                source.readLong(),
                Date(source.readLong()),
                source.createLongArray()!!.map { Date(it) }
            )

            override fun newArray(size: Int) = arrayOfNulls<DateSlot>(size)
        }
    }
}
