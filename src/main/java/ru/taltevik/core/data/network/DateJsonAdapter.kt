/*
 * Moshi converter between JSON strings and Date, which writes through DateFormatUtils and reads by
 * trying two formats in turn.
 */
package ru.taltevik.core.data.network

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import dates.DateFormatUtils
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DateJsonAdapter {
    private val formatter = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())

    @ToJson
    fun toJson(date: Date?): String? {
        return if (date != null) {
            DateFormatUtils.format(date)
        } else null
    }

    @FromJson
    fun fromJson(data: String?): Date? {
        // Null stays null. Any exception from DateFormatUtils falls back to the local pattern, and
        // a ParseException there yields null rather than propagating.
        return data?.let {
            try {
                DateFormatUtils.parse(it)
            } catch (e: Exception) {
                try {
                    formatter.parse(it)
                } catch (e: ParseException) {
                    null
                }
            }
        }
    }
}
