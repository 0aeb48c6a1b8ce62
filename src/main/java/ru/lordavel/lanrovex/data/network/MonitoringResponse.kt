/*
 * Holds one monitoring entry as read from JSON, with every field optional and defaulting to null,
 * and can be passed between Android components as a Parcelable.
 */
package ru.lordavel.lanrovex.data.network

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@Parcelize
@JsonClass(generateAdapter = true)
data class MonitoringResponse(
    @Json(name = "id") val id: Long? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "kind") val kind: Int? = null,
    @Json(name = "monitoring_questionnaires_names") val questionnaireNames: List<String>? = null
) : Parcelable
