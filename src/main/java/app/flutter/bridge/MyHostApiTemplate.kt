/*
 * Defines the host operations that the Flutter side can invoke, and wires each one to its own
 * BasicMessageChannel named dev.flutter.pigeon.gtm.MyHostApiTemplate.<method>. When api is
 * non-null, setUp registers one handler per operation; when api is null, it clears the handler
 * under each of those names. Arguments arrive as a List decoded by StandardMessageCodec.
 * Synchronous calls reply with a one-element list holding the return value, or null for Unit, and
 * a thrown exception becomes a wrapped error. openFileSelector, openDateDayPicker and
 * createConsultation instead hand the channel reply to a Reply*Handler, so the reply is sent
 * whenever api invokes that callback.
 */
package app.flutter.bridge
import io.flutter.plugin.common.BasicMessageChannel
import io.flutter.plugin.common.BinaryMessenger
import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec
import pigeon.PigeonResults

@kotlin.Suppress("UNCHECKED_CAST", "ArrayInDataClass")
interface MyHostApiTemplate {
  /**
   * A null token still counts as success, and the handler replies with a list holding null.
   */
  fun getAccessToken(): String?

  fun getRefreshToken(): String?

  fun getPackageName(): String

  /**
   * getEndpointApiServer and getEndpointFileServer each return a host string, which the handlers
   * pass through unchanged inside a one-element list.
   */
  fun getEndpointApiServer(): String

  fun getEndpointFileServer(): String

  /**
   * The map is sent as the single element of the reply list, and the codec encodes the Map and its
   * String entries directly.
   */
  fun getHttpApiHeaders(): Map<String, String>

  /**
   * Completes through callback rather than through a return value. assistantId is the only
   * nullable id, and the handler passes null through when the message carries none.
   */
  fun createConsultation(
    specId: kotlin.Long,
    instructionId: kotlin.Long,
    clinicId: kotlin.Long,
    assistantId: kotlin.Long?,
    answers: List<Any?>,
    callback: ReplyLongHandler
  ): Unit

  /**
   * maxCount and maxSize arrive as any Number and the handler widens them to Long. The Boolean?
   * outcome is delivered through callback.
   */
  fun openFileSelector(
    types: List<Any?>,
    fileParams: String,
    maxCount: kotlin.Long,
    mode: String,
    maxSize: kotlin.Long,
    callback: ReplyBoolHandler
  ): Unit

  /**
   * Takes no arguments from the message. The picked value, or an error, goes back through listener
   * as a Long?.
   */
  fun openDateDayPicker(listener: ReplyLongHandler): Unit

  fun openProfileList(): Unit

  fun openPdfScreen(url: String): Unit

  /**
   * The Boolean result is returned to Flutter as the single element of the reply list.
   */
  fun removeAttachedFile(id: String): Boolean

  fun removeAllAttachedFiles(): Unit

  /**
   * Uses the same reply shape as removeAttachedFile: a one-element list with the Boolean.
   */
  fun navBack(): Boolean

  fun navClose(): Unit

  companion object {
    /**
     * Created on first use and shared by every channel that setUp opens.
     */
    val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }

    /**
     * Each name holds one handler, so calling setUp again with a new api replaces every handler
     * set here. Calling it with null unregisters all of them.
     */
    fun setUp(binaryMessenger: BinaryMessenger, api: AppBridgeImpl?): Unit {
      // The taskQueue argument is null, so the handler runs on the platform's default thread. The
      // channel name is the key that messages are routed by, so it must match the sender's name.
      val getAccesstokenChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getAccessToken", codec, null)
      if (api != null) {
        // The return value is wrapped in a one-element list. A thrown exception is caught and
        // becomes the reply instead, so reply.reply runs for every call.
        getAccesstokenChannel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getAccessToken())
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        // Removes any handler registered earlier under this name.
        getAccesstokenChannel.setMessageHandler(null)
      }
      val getRefresttokenChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getRefreshToken", codec, null)
      if (api != null) {
        getRefresttokenChannel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getRefreshToken())
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        getRefresttokenChannel.setMessageHandler(null)
      }
      val getAppPackageName__Channel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getPackageName", codec, null)
      if (api != null) {
        getAppPackageName__Channel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getPackageName())
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        getAppPackageName__Channel.setMessageHandler(null)
      }
      val getEndpointApiServerChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getEndpointApiServer", codec, null)
      if (api != null) {
        getEndpointApiServerChannel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getEndpointApiServer())
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        getEndpointApiServerChannel.setMessageHandler(null)
      }
      val getEndpointFileServerChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getEndpointFileServer", codec, null)
      if (api != null) {
        getEndpointFileServerChannel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getEndpointFileServer())
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        getEndpointFileServerChannel.setMessageHandler(null)
      }
      val getHttpApiHeadersChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getHttpApiHeaders", codec, null)
      if (api != null) {
        getHttpApiHeadersChannel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getHttpApiHeaders())
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        getHttpApiHeadersChannel.setMessageHandler(null)
      }
      val openPdfScreenChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.openPdfScreen", codec, null)
      if (api != null) {
        openPdfScreenChannel.setMessageHandler { message, reply ->
          val args = message as List<Any?>
          val urlArg = args[0] as String
          val wrapped: Any? = try {
            api.openPdfScreen(urlArg)
            // A Unit call answers with a one-element list holding null, the same shape that is
            // used for returned values.
            listOf(null)
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        openPdfScreenChannel.setMessageHandler(null)
      }
      val openProfileListChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.openProfileList", codec, null)
      if (api != null) {
        openProfileListChannel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            api.openProfileList()
            listOf(null)
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        openProfileListChannel.setMessageHandler(null)
      }
      // All five arguments are read and cast before api is reached, so a malformed argument throws
      // before openFileSelector runs.
      val openFileSelectorChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.openFileSelector", codec, null)
      if (api != null) {
        openFileSelectorChannel.setMessageHandler { message, reply ->
          val args = message as List<Any?>
          val typesArg = args[0] as List<Any?>
          val fileParamsArg = args[1] as String
          // Casting to Number and then calling toLong accepts either Int or Long from the codec.
          // For example, 5 decoded as Int becomes 5L.
          val maxCountArg = (args[2] as Number).toLong()
          val modeArg = args[3] as String
          val maxSizeArg = (args[4] as Number).toLong()
          // There is no try here. reply.reply runs only when api invokes the ReplyBoolHandler, and an
          // exception from openFileSelector leaves the handler without any reply.
          api.openFileSelector(typesArg, fileParamsArg, maxCountArg, modeArg, maxSizeArg, ReplyBoolHandler(reply))
        }
      } else {
        openFileSelectorChannel.setMessageHandler(null)
      }
      val removeAttachedFileChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.removeAttachedFile", codec, null)
      if (api != null) {
        removeAttachedFileChannel.setMessageHandler { message, reply ->
          val args = message as List<Any?>
          // Like the other argument reads, this cast sits outside the try.
          val idArg = args[0] as String
          val wrapped: Any? = try {
            listOf(api.removeAttachedFile(idArg))
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        removeAttachedFileChannel.setMessageHandler(null)
      }
      val removeAllAttachesFileChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.removeAllAttachedFiles", codec, null)
      if (api != null) {
        removeAllAttachesFileChannel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            api.removeAllAttachedFiles()
            listOf(null)
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        removeAllAttachesFileChannel.setMessageHandler(null)
      }
      val openDatedayPickerChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.openDateDayPicker", codec, null)
      if (api != null) {
        // The message is ignored and no try wraps the call. The reply depends entirely on listener
        // being invoked.
        openDatedayPickerChannel.setMessageHandler { _, reply ->
          api.openDateDayPicker(ReplyLongHandler(reply))
        }
      } else {
        openDatedayPickerChannel.setMessageHandler(null)
      }
      val openNavbackChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.navBack", codec, null)
      if (api != null) {
        openNavbackChannel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            listOf(api.navBack())
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        openNavbackChannel.setMessageHandler(null)
      }
      val openNavcloseChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.navClose", codec, null)
      if (api != null) {
        openNavcloseChannel.setMessageHandler { _, reply ->
          val wrapped: Any? = try {
            api.navClose()
            listOf(null)
          } catch (exception: Throwable) {
            PigeonResults.wrapError(exception)
          }
          reply.reply(wrapped)
        }
      } else {
        openNavcloseChannel.setMessageHandler(null)
      }
      val createConsultationChannel = BasicMessageChannel<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.createConsultation", codec, null)
      if (api != null) {
        createConsultationChannel.setMessageHandler { message, reply ->
          val args = message as List<Any?>
          // Each id accepts any Number. specIdArg, instructionIdArg and clinicIdArg must be
          // non-null, because casting null to Number throws before createConsultation runs.
          val specIdArg = (args[0] as Number).toLong()
          val instructionIdArg = (args[1] as Number).toLong()
          val clinicIdArg = (args[2] as Number).toLong()
          // The safe call keeps a missing assistant id as null instead of failing. For example,
          // args[3] = 7 gives 7L, and null gives null.
          val assistantIdArg = (args[3] as Number?)?.toLong()
          // answers stays an untyped List, and its elements are handed to api without inspection.
          val answersArg = args[4] as List<Any?>
          // reply.reply runs only when api invokes the ReplyLongHandler. Exceptions thrown here are
          // not caught.
          api.createConsultation(specIdArg, instructionIdArg, clinicIdArg, assistantIdArg, answersArg, ReplyLongHandler(reply))
        }
      } else {
        createConsultationChannel.setMessageHandler(null)
      }
    }
  }
}
