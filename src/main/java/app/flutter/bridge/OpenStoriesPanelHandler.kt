/*
 * Sends a null message to the Flutter side on the openAllStoriesFromStoriesPanel channel. The
 * reply goes to a ChannelReplyHandler built with result and the channel name.
 */
package app.flutter.bridge

import app.handlers.ChannelReplyHandler
import io.flutter.plugin.common.BasicMessageChannel

object OpenStoriesPanelHandler : (MyRouterPigeonApi, (Result<Unit>) -> Unit) -> Unit {

    override fun invoke(router: MyRouterPigeonApi, result: (Result<Unit>) -> Unit) {
        val codec = MyRouterPigeonApi.codec.value
        // A null task queue means the default one is used.
        val taskQueue = null
        val channelName = "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openAllStoriesFromStoriesPanel"

        BasicMessageChannel<Any?>(router.binaryMessenger, channelName, codec, taskQueue)
            .send(null, ChannelReplyHandler(result, channelName))
    }
}
