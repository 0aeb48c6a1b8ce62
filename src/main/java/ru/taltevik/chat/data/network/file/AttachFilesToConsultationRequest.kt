package ru.taltevik.chat.data.network.file

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AttachFilesToConsultationRequest(
    @Json(name = "fileIds") val fileIds: List<String>,
)
