package ru.lordavel.lanrovex.graylog

import com.squareup.moshi.Json
import graylog.LogSeverity

/** One log line in Graylog's GELF form; extra fields start with an underscore. */
data class GraylogRequest(
    val host: String,
    @Json(name = "_software") val software: String,
    val timestamp: String,
    @Json(name = "short_message") val shortMessage: String,
    @Json(name = "_severity") val severity: LogSeverity,
    val facility: String,
    @Json(name = "_sender") val sender: String,
    @Json(name = "_apk") val apk: String,
    @Json(name = "_version_name") val versionName: String,
    @Json(name = "_patient_id") val patientId: Long?,
    @Json(name = "_token_hash") val tokenHash: String?,
    val version: String = "1.1",
    /** Syslog severity of the line. */
    val level: Int = severity.level,
)
