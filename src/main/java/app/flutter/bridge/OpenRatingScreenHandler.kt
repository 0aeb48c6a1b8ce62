/*
 * Sends a message with no arguments on the openRatingScreen channel, using the router's messenger
 * and the shared codec. The channel name and the result callback go to BasicReplyHandler, which
 * receives the reply.
 */
package app.flutter.bridge

import xfile.BasicReplyHandler
import io.flutter.plugin.common.BasicMessageChannel

object OpenRatingScreenHandler : (MyRouterPigeonApi, (Result<Unit>) -> Unit) -> Unit {
    override fun invoke(router: MyRouterPigeonApi, result: (Result<Unit>) -> Unit) {
        val codec = MyRouterPigeonApi.CodecHolder.getCodec()
        BasicMessageChannel<Any?>(
            router.binaryMessenger,
            "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openRatingScreen",
            codec,
            null
        ).send(null, BasicReplyHandler(1, "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openRatingScreen", result))
    }
}
