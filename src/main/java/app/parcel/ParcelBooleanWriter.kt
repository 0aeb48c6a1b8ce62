/*
 * Callers choose the presence value, which is written as passed, so a reader must take both ints
 * back in this order.
 */
package app.parcel

import android.os.Parcel

/** Writes a present nullable boolean: the presence int, then the value as 0 or 1. */
object ParcelBooleanWriter {
    @JvmStatic
    fun write(out: Parcel, presence: Int, value: Boolean) {
        out.writeInt(presence)
        out.writeInt(if (value) 1 else 0)
    }
}
