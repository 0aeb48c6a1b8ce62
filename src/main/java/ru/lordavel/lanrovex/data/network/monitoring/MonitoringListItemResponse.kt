/*
 * Describes one monitoring entry in a list response, with every property nullable and defaulting
 * to null, so JSON may omit any of them. As a Parcelable it writes its fields in a fixed order: id
 * and name as strings, the two dates as Serializable, then each remaining value as an int flag (0
 * absent, 1 present) followed by its payload. Nested objects use their own writeToParcel and
 * CREATOR. createFromParcel must read exactly the same sequence, since a Parcel carries no field
 * names and one missing or extra int shifts every later read.
 */
package ru.lordavel.lanrovex.data.network.monitoring

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import java.util.Date
import ru.lordavel.lanrovex.data.network.monitoring.detail.MonitoringDetailDoctor

@JsonClass(generateAdapter = true)
data class MonitoringListItemResponse(
    @Json(name = "id") val id: String? = null,
    @Json(name = "name") val name: String? = null,
    @Json(name = "startDate") val startDate: Date? = null,
    @Json(name = "endDate") val endDate: Date? = null,
    @Json(name = "doctor") val doctor: MonitoringDetailDoctor? = null,
    @Json(name = "disease") val disease: MonitoringDisease? = null,
    @Json(name = "doctorSpecialization") val doctorSpecialization: DoctorSpecialization? = null,
    @Json(name = "tasksCounters") val taskCounter: TaskCounter? = null,
    @Json(name = "withoutMeasurements") val withoutMeasurements: Boolean? = null,
    @Json(name = "indicators") val indicators: List<MonitoringListItemIndicator>? = null,
    @Json(name = "kind") val kind: Int? = null,
    @Json(name = "status") val status: Int? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, i: Int) {
        out.writeString(id)
        out.writeString(name)
        // writeSerializable accepts null, and readSerializable then returns null, so the dates
        // need no presence flag.
        out.writeSerializable(startDate)
        out.writeSerializable(endDate)
        // The doctor payload comes from MonitoringDetailDoctor.writeToParcel and is read back by
        // its CREATOR; disease, doctorSpecialization and taskCounter below are paired the same
        // way.
        if (doctor == null) out.writeInt(0) else {
            out.writeInt(1)
            doctor.writeToParcel(out, i)
        }
        if (disease == null) out.writeInt(0) else {
            out.writeInt(1)
            disease.writeToParcel(out, i)
        }
        if (doctorSpecialization == null) out.writeInt(0) else {
            out.writeInt(1)
            doctorSpecialization.writeToParcel(out, i)
        }
        if (taskCounter == null) out.writeInt(0) else {
            out.writeInt(1)
            taskCounter.writeToParcel(out, i)
        }
        if (withoutMeasurements == null) out.writeInt(0) else {
            out.writeInt(1)
            // A Boolean takes up to two ints: true writes 1, 1; false writes 1, 0; null writes
            // just 0.
            out.writeInt(if (withoutMeasurements) 1 else 0)
        }
        // A list is written as flag, size, then each item; two indicators with null type write 1,
        // 2, 0, 0, since each item adds only its own 0 flag.
        if (indicators == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(indicators.size)
            indicators.forEach {
                it.writeToParcel(out, i)
            }
        }
        if (kind == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            out.writeInt(kind)
        }
        if (status == null) out.writeInt(0) else {
            out.writeInt(1)
            out.writeInt(status)
        }
    }

    class ParcelCreator : Parcelable.Creator<MonitoringListItemResponse> {
        override fun createFromParcel(parcel: Parcel): MonitoringListItemResponse {
            // Kotlin evaluates these named arguments in the order they are written, which is the
            // parcel order. The Date casts throw ClassCastException if the Serializable read at
            // that position is not a Date.
            return MonitoringListItemResponse(
                id = parcel.readString(),
                name = parcel.readString(),
                startDate = parcel.readSerializable() as Date?,
                endDate = parcel.readSerializable() as Date?,
                doctor = if (parcel.readInt() == 0) {
                    null
                } else {
                    MonitoringDetailDoctor.CREATOR.createFromParcel(
                        parcel
                    )
                },
                disease = if (parcel.readInt() == 0) {
                    null
                } else {
                    MonitoringDisease.CREATOR.createFromParcel(
                        parcel
                    )
                },
                doctorSpecialization = if (parcel.readInt() == 0) {
                    null
                } else {
                    DoctorSpecialization.CREATOR.createFromParcel(
                        parcel
                    )
                },
                taskCounter = if (parcel.readInt() == 0) {
                    null
                } else {
                    TaskCounter.CREATOR.createFromParcel(
                        parcel
                    )
                },
                withoutMeasurements = if (parcel.readInt() == 0) {
                    null
                } else {
                    // Any non-zero int reads as true.
                    parcel.readInt() != 0
                },
                indicators = if (parcel.readInt() == 0) {
                    null
                } else {
                    // The loop runs exactly size times; a negative size makes the ArrayList
                    // constructor throw IllegalArgumentException.
                    val size = parcel.readInt()
                    val list = ArrayList<MonitoringListItemIndicator>(size)
                    var i = 0
                    while (i != size) {
                        list.add(
                            MonitoringListItemIndicator.CREATOR.createFromParcel(
                                parcel
                            )
                        )
                        i++
                    }
                    list
                },
                kind = if (parcel.readInt() == 0) null else parcel.readInt(),
                status = if (parcel.readInt() == 0) null else parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<MonitoringListItemResponse?> =
            arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MonitoringListItemResponse> =
            ParcelCreator()
    }
}
