/*
 * Sends the stored storyId, wrapped as a one-element list, on the openStoryFromAllStories channel
 * through a new BasicMessageChannel that uses the shared router codec. ListReplyHandler receives
 * the reply together with the channel name and the result callback.
 */
package app.flutter.bridge

import xfile.ListReplyHandler
import io.flutter.plugin.common.BasicMessageChannel

class OpenStoryHandler(private val storyId: String) : (MyRouterPigeonApi, (Result<Unit>) -> Unit) -> Unit {
    override fun invoke(router: MyRouterPigeonApi, result: (Result<Unit>) -> Unit) {
        val storyIdArg = storyId
        val codec = MyRouterPigeonApi.CodecHolder.getCodec()
        BasicMessageChannel<Any?>(
            router.binaryMessenger,
            "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openStoryFromAllStories",
            codec,
            null
        ).send(
            listOf(storyIdArg),
            ListReplyHandler(1, "dev.flutter.pigeon.gtm.MyRouterPigeonFlutter.openStoryFromAllStories", result)
        )
    }
}
