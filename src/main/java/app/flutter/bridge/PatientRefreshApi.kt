/*
 * Sends a refresh-all-patients request to the Flutter side over a fixed pigeon channel and routes
 * the answer to the caller's callback.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import xfile.ReplyHandler

class PatientRefreshApi(messenger: BinaryMessenger) {

    private val messenger: BinaryMessenger = messenger

    fun refreshAllPatients(
        currentPatientIdArg: String,
        callback: (Result<Unit>) -> Unit
    ) {
        val channelName = "dev.flutter.pigeon.gtm.PatientPigeonFlutter.patientRefreshAll"
        // A new channel object is made on each call; the patient id travels as a one-element list,
        // and ReplyHandler receives the callback and the channel name.
        BasicMessageChannel(messenger, channelName, codec, null).send(
            listOf(currentPatientIdArg),
            ReplyHandler(2, callback, channelName)
        )
    }

    companion object {
        /** The codec used by this API. */
        val codec: MessageCodec<Any?> by lazy {
            StandardMessageCodec()
        }
    }
}
