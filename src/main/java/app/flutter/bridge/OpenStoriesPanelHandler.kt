package app.flutter.bridge

import replies.ChannelReplyHandler

object OpenStoriesPanelHandler : (MyRouterPigeonApi, (Result<Unit>) -> Unit) -> Unit {

    override fun invoke(router: MyRouterPigeonApi, result: (Result<Unit>) -> Unit) {
        val codec = MyRouterPigeonApi.codec
        val taskQueue = null
        // This name must match the Dart side exactly. It is also passed to the reply handler.
        val channelName = "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openAllStoriesFromStoriesPanel"

        // The call takes no arguments, so the message is null.
        si.b_2<Any?>(router.binaryMessenger, channelName, codec, taskQueue)
            .a(null, ChannelReplyHandler(result, channelName))
    }
}
