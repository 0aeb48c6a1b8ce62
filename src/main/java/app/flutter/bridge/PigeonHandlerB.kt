/*
 * Dispatches one of three router messages by caseIndex, decoding arguments from the incoming list
 * and handing them, with a reply wrapper, to RouterHostApi.
 */
package app.flutter.bridge

import io.flutter.plugin.common.BasicMessageChannel

class PigeonHandlerB(private val api: RouterHostApi, private val caseIndex: Int) : BasicMessageChannel.MessageHandler<Any?> {
    override fun onMessage(message: Any?, reply: BasicMessageChannel.Reply<Any?>) {
        // Every index other than 0 and 1 is treated as a form submission with five list arguments.
        when (caseIndex) {
            0 -> {
                val args = message as List<Any?>
                val urlArg = args[0] as String
                api.setFileHandler(urlArg, ReplyCompletionOne(reply))
            }
            1 -> {
                val args = message as List<Any?>
                val templateArg = args[0] as String
                api.setAccountHandler(templateArg, ResultCallback(reply))
            }
            else -> {
                val args = message as List<Any?>
                // The first three arguments are only type-checked, not passed on.
                val formIdArg = args[0].let { if (it is Int) it.toLong() else it as Long? }
                val statusArg = args[1].let { if (it is Int) it.toLong() else it as Long? }
                val specialtyArg = args[2].let { if (it is Int) it.toLong() else it as Long? }
                val filialArg = args[3].let { if (it is Int) it.toLong() else it as Long? }
                // The list itself may be null, and so may each of its entries.
                val companyArg = args[4] as List<String?>?
                api.submitForm(filialArg, companyArg, LongResumeHandler(reply))
            }
        }
    }
}
