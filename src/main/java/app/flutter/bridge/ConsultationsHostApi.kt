package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import kotlinx.coroutines.launch
import app.sdk.ChannelHandler

/**
 * The host side of [FlutterHostApi]: the Flutter consultations list cancels consultations through the
 * app's commercial repository. [ChannelHandler] routes only cancelConsultations to it.
 */
class ConsultationsHostApi(private val bridge: AppBridgeImpl) : FlutterHostApi {

    /** Not routed by any channel (ChannelHandler dispatches cancelConsultations only). */
    override fun getConsultations(fields: List<String>) = Unit

    /** Not routed by any channel (ChannelHandler dispatches cancelConsultations only). */
    override fun createConsultation(patientId: String, filePaths: List<String>) = Unit

    /**
     * Cancels each consultation in turn off the channel handler, then answers Dart through [callback]; a
     * failure stops the rest and reaches Dart as an error.
     */
    override fun cancelConsultations(consultationIds: List<String>, callback: (Result<Unit>) -> Unit) {
        bridge.scope.launch {
            try {
                consultationIds.forEach { bridge.commercialRepository.cancelConsultation(it.toLong()) }
                callback(Result.success(Unit))
            } catch (e: Exception) {
                callback(Result.failure(e))
            }
        }
    }

    companion object {
        const val CANCEL_CHANNEL = "dev.flutter.pigeon.gtm.FlutterHostApi.cancelConsultations"

        fun setUp(messenger: BinaryMessenger, api: FlutterHostApi) {
            BasicMessageChannel<Any?>(messenger, CANCEL_CHANNEL, FlutterHostApi.codec, null)
                .setMessageHandler(ChannelHandler(api, 0))
        }
    }
}
