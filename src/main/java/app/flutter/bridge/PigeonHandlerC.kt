/*
 * Routes one of three router messages, picked by caseIndex, to RouterHostApi: gallery, update with
 * a version string, or permissions with a string list.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel

class PigeonHandlerC(private val api: RouterHostApi, private val caseIndex: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Any index besides 0 and 1 takes the permissions path.
        when (caseIndex) {
            // Case 0 reads nothing from the message.
            0 -> api.setGalleryHandler(ReplyCompletionThree(reply))
            1 -> {
                val args = message as List<Any?>
                val versionArg = args[0] as String
                api.setUpdateHandler(versionArg, VoidReplyHandler(reply))
            }
            else -> {
                val args = message as List<Any?>
                val permissionsArg = args[0] as List<String>
                api.setPermissionHandler(permissionsArg, VoidResumeHandler7(reply))
            }
        }
    }
}
