/*
 * Declares the patient operations a host side implements, plus one codec shared by all users.
 */
package app.flutter.bridge

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

interface PatientApi {
    fun subscribe(id: Long, callback: (Result<Unit>) -> Unit)

    fun setPatientIds(patientIds: List<String>)

    fun clear()

    fun updateRecords(patientId: String, ids: List<String>)

    fun removeItems(ids: List<String>)

    companion object {
        /** The codec used by PatientApi. */
        private val codec: Lazy<MessageCodec<Any?>> = lazy {
            StandardMessageCodec()
        }

        /** Returns the codec used by PatientApi. */
        fun getCodec(): MessageCodec<Any?> {
            return codec.value
        }
    }
}
