/*
 * Holds an optional unit name from the JSON "name" field, defaulting to null.
 */
package ru.lordavel.lanrovex.data.network.monitoring.questionnaire

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UnitOfMeasure(@Json(name = "name")
val name: String? = null)
