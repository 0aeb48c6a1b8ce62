package app.flutter.bridge

/**
 * Each method has one channel in setUp named after it. Those channel names must match the Dart
 * side character for character.
 */
@kotlin.Suppress("UNCHECKED_CAST", "ArrayInDataClass")
interface MyHostApiTemplate {
  fun getAccessToken(): String?

  fun getRefreshToken(): String?

  fun getPackageName(): String

  fun getEndpointApiServer(): String

  fun getEndpointFileServer(): String

  fun getHttpApiHeaders(): Map<String, String>

  /**
   * The result comes back through callback instead of a return value. assistantId may be null.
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
   * The outcome is delivered later through callback rather than returned.
   */
  fun openFileSelector(
    types: List<Any?>,
    fileParams: String,
    maxCount: kotlin.Long,
    mode: String,
    maxSize: kotlin.Long,
    callback: ReplyBoolHandler
  ): Unit

  fun openDateDayPicker(listener: DatePickerCallback): Unit

  fun openProfileList(): Unit

  fun openPdfScreen(url: String): Unit

  fun removeAttachedFile(id: String): Boolean

  fun removeAllAttachedFiles(): Unit

  fun navBack(): Boolean

  fun navClose(): Unit

  companion object {
    val codec: si.g_2<Any?> by lazy { si.p_2() }

    /**
     * Registers one handler per method. When api is null, null is passed in place of every
     * handler.
     */
    fun setUp(binaryMessenger: ii.a_2.d_2, api: AppBridgeImpl?): Unit {
      val getAccesstokenChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getAccessToken", codec, null)
      if (api != null) {
        // The return value is wrapped in a one-element list. A thrown exception is caught and
        // becomes the reply instead, so reply.c runs for every call.
        getAccesstokenChannel.b { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getAccessToken())
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        getAccesstokenChannel.b(null)
      }
      val getRefresttokenChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getRefreshToken", codec, null)
      if (api != null) {
        getRefresttokenChannel.b { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getRefreshToken())
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        getRefresttokenChannel.b(null)
      }
      val getAppPackageName__Channel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getPackageName", codec, null)
      if (api != null) {
        getAppPackageName__Channel.b { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getPackageName())
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        getAppPackageName__Channel.b(null)
      }
      val getEndpointApiServerChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getEndpointApiServer", codec, null)
      if (api != null) {
        getEndpointApiServerChannel.b { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getEndpointApiServer())
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        getEndpointApiServerChannel.b(null)
      }
      val getEndpointFileServerChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getEndpointFileServer", codec, null)
      if (api != null) {
        getEndpointFileServerChannel.b { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getEndpointFileServer())
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        getEndpointFileServerChannel.b(null)
      }
      val getHttpApiHeadersChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.getHttpApiHeaders", codec, null)
      if (api != null) {
        getHttpApiHeadersChannel.b { _, reply ->
          val wrapped: Any? = try {
            listOf(api.getHttpApiHeaders())
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        getHttpApiHeadersChannel.b(null)
      }
      val openPdfScreenChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.openPdfScreen", codec, null)
      if (api != null) {
        openPdfScreenChannel.b { message, reply ->
          val args = message as List<Any?>
          val urlArg = args[0] as String
          val wrapped: Any? = try {
            api.openPdfScreen(urlArg)
            // Unit methods reply with a list that holds a single null.
            listOf(null)
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        openPdfScreenChannel.b(null)
      }
      val openProfileListChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.openProfileList", codec, null)
      if (api != null) {
        openProfileListChannel.b { _, reply ->
          val wrapped: Any? = try {
            api.openProfileList()
            listOf(null)
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        openProfileListChannel.b(null)
      }
      val openFileSelectorChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.openFileSelector", codec, null)
      if (api != null) {
        openFileSelectorChannel.b { message, reply ->
          val args = message as List<Any?>
          // Positions 0 to 4 must match the order in which the Dart side lists the arguments.
          val typesArg = args[0] as List<Any?>
          val fileParamsArg = args[1] as String
          // Read through Number so that either an Int or a Long is accepted.
          val maxCountArg = (args[2] as Number).toLong()
          val modeArg = args[3] as String
          val maxSizeArg = (args[4] as Number).toLong()
          // There is no try here. reply.c runs only when api invokes the ReplyBoolHandler, and an
          // exception from openFileSelector leaves the handler without any reply.
          api.openFileSelector(typesArg, fileParamsArg, maxCountArg, modeArg, maxSizeArg, ReplyBoolHandler(reply as si.a_2))
        }
      } else {
        openFileSelectorChannel.b(null)
      }
      val removeAttachedFileChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.removeAttachedFile", codec, null)
      if (api != null) {
        removeAttachedFileChannel.b { message, reply ->
          val args = message as List<Any?>
          val idArg = args[0] as String
          val wrapped: Any? = try {
            listOf(api.removeAttachedFile(idArg))
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        removeAttachedFileChannel.b(null)
      }
      val removeAllAttachesFileChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.removeAllAttachedFiles", codec, null)
      if (api != null) {
        removeAllAttachesFileChannel.b { _, reply ->
          val wrapped: Any? = try {
            api.removeAllAttachedFiles()
            listOf(null)
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        removeAllAttachesFileChannel.b(null)
      }
      val openDatedayPickerChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.openDateDayPicker", codec, null)
      if (api != null) {
        // The message is ignored. The reply is completed later through DatePickerCallback, and
        // exceptions are not caught.
        openDatedayPickerChannel.b { _, reply ->
          api.openDateDayPicker(DatePickerCallback(reply as si.a_2))
        }
      } else {
        openDatedayPickerChannel.b(null)
      }
      val openNavbackChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.navBack", codec, null)
      if (api != null) {
        openNavbackChannel.b { _, reply ->
          val wrapped: Any? = try {
            listOf(api.navBack())
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        openNavbackChannel.b(null)
      }
      val openNavcloseChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.navClose", codec, null)
      if (api != null) {
        openNavcloseChannel.b { _, reply ->
          val wrapped: Any? = try {
            api.navClose()
            listOf(null)
          } catch (exception: Throwable) {
            androidx.appcompat.widget.p_2.n(exception)
          }
          reply.c(wrapped)
        }
      } else {
        openNavcloseChannel.b(null)
      }
      val createConsultationChannel = si.b_2<Any?>(binaryMessenger, "dev.flutter.pigeon.gtm.MyHostApiTemplate.createConsultation", codec, null)
      if (api != null) {
        createConsultationChannel.b { message, reply ->
          val args = message as List<Any?>
          // Each number goes through Number.toLong(), so either Int or Long is accepted.
          val specIdArg = (args[0] as Number).toLong()
          val instructionIdArg = (args[1] as Number).toLong()
          val clinicIdArg = (args[2] as Number).toLong()
          // Optional argument: a null value stays null instead of failing the cast.
          val assistantIdArg = (args[3] as Number?)?.toLong()
          val answersArg = args[4] as List<Any?>
          // reply.c runs only when api invokes the ReplyLongHandler. Exceptions thrown here are
          // not caught.
          api.createConsultation(specIdArg, instructionIdArg, clinicIdArg, assistantIdArg, answersArg, ReplyLongHandler(reply as si.a_2))
        }
      } else {
        createConsultationChannel.b(null)
      }
    }
  }
}
