package ru.lordavel.lanrovex.data.network.schedule

import com.squareup.moshi.Json

/** A doctor's free slots, as unix times in seconds. */
data class ScheduleResponse(@Json(name = "slots") val slots: List<Long>? = null)
