/*
 * Holds an optional device pin code that is read from and written to JSON.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Device(
    @Json(name = "pinCode")
    val pinCode: String? = null
)
