/*
 * Sends the stored monitoring and device ids to Flutter on a fixed channel, using the router's
 * binary messenger and codec. ErrorAwareReplyHandler receives the reply and hands the outcome to
 * result.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel
import xfile.ErrorAwareReplyHandler

class OpenGardarexSatelliteHandler(private val monitoringId: String, private val deviceId: String) : (MyRouterPigeonApi, (Result<Unit>) -> Unit) -> Unit {
    override fun invoke(router: MyRouterPigeonApi, result: (Result<Unit>) -> Unit) {
        val monitoringIdArg = monitoringId
        val deviceIdArg = deviceId
        val codec = MyRouterPigeonApi.codec.value
        val binaryMessenger = router.binaryMessenger
        // A new channel object is built on each invoke; it is used only to send this one message.
        val channel = BasicMessageChannel<Any?>(
            binaryMessenger,
            "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openMsrTestGardarexSatellite",
            codec,
            null
        )
        // The arguments go as a two-element list, monitoringId first and deviceId second.
        channel.send(
            listOf(monitoringIdArg, deviceIdArg),
            ErrorAwareReplyHandler(2, "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openMsrTestGardarexSatellite", result)
        )
    }
}
