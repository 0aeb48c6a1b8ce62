/*
 * Declares the consultation calls the host exposes, plus a StandardMessageCodec created lazily on
 * first use and shared through the companion.
 */
package app.flutter.bridge

import io.flutter.plugin.common.StandardMessageCodec

interface FlutterHostApi {
    fun getConsultations(
        fields: List<String>,
    )

    fun cancelConsultations(
        consultationIds: List<String>,
        callback: (Result<Unit>) -> Unit,
    )

    fun createConsultation(
        patientId: String,
        filePaths: List<String>,
    )

    companion object {
        val codec by lazy { StandardMessageCodec() }
    }
}
