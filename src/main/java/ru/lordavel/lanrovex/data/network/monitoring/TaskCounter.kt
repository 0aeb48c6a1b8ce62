/*
 * Holds two optional task counts read from JSON and passes them between Android components as a
 * Parcelable. writeToParcel and the nested creator are a matched pair, so the order of fields must
 * stay the same in both.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TaskCounter(
        @Json(name = "totalTasksQuantity")
        val totalTasksQuantity: Int? = null,

        @Json(name = "passedTasksQuantity")
        val passedTasksQuantity: Int? = null

) : Parcelable {
    override fun describeContents() = 0

    /**
     * A null count is written as the flag 0 and takes one int. A present count is written as the
     * flag 1 and then its value, taking two ints.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        totalTasksQuantity?.let { out.run {
            writeInt(1)
            writeInt(it)
            }
        } ?: out.writeInt(0)
        passedTasksQuantity?.let { out.run {
            writeInt(1)
            writeInt(it)
            }
        } ?: out.writeInt(0)
    }

    companion object {
        @JvmField
        val CREATOR = TaskCounterCreator()

        // ---< Parcelable >---

        class TaskCounterCreator : Parcelable.Creator<TaskCounter> {
            override fun createFromParcel(parcel: Parcel): TaskCounter {
                // Arguments are read left to right, in the order they were written. A nonzero flag
                // reads the next int as the value, and a zero flag gives null without reading
                // anything more.
                return TaskCounter(parcel.readInt().takeIf { it != 0 }?.let {
                    parcel.readInt()
                    },
                        parcel.readInt().takeIf { it != 0 }?.let {
                            parcel.readInt()
                        }
                )
            }

            override fun newArray(size: Int): Array<TaskCounter?> {
                return arrayOfNulls(size)
            }
        }
    }
}
