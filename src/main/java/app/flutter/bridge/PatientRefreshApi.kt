package app.flutter.bridge

import ii.a_2
import si.BasicMessageChannel
import si.BinaryMessenger
import si.MessageCodec
import si.StandardMessageCodec
import xfile.ReplyHandler

class PatientRefreshApi(messenger: a_2.d_2) {

    private val messenger: BinaryMessenger = messenger

    fun refreshAllPatients(
        currentPatientIdArg: String,
        callback: (Result<Unit>) -> Unit
    ) {
        // Must match the channel name the Dart side registers, or the call cannot reach it.
        val channelName = "dev.flutter.pigeon.gtm.PatientPigeonFlutter.patientRefreshAll"
        // A new channel is built per call, and ReplyHandler routes the reply to callback.
        BasicMessageChannel(messenger, channelName, codec, null).send(
            listOf(currentPatientIdArg),
            ReplyHandler(2, callback, channelName)
        )
    }

    companion object {
        /** The codec used by this API. */
        val codec: MessageCodec<Any?> by lazy {
            // Created on first use and shared by all instances.
            StandardMessageCodec()
        }
    }
}
