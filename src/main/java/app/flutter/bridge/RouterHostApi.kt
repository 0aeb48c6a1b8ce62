package app.flutter.bridge

/**
 * Methods that take a callback report their outcome through it rather than by returning. Only
 * isAllowed and hasPermission return a value directly.
 */
@kotlin.Suppress("UNCHECKED_CAST", "ArrayInDataClass")
interface RouterHostApi {
  /**
   * Both args and options may be null.
   */
  fun applyRoute(
    name: String,
    args: List<Any?>?,
    options: ApplyRouteCallback?,
  ): Unit

  /**
   * Unlike applyRoute, the arguments here arrive as one nullable string instead of a list.
   */
  fun replaceRoute(
    name: String,
    args: String?,
    options: ReplaceRouteCallback?,
  ): Unit

  fun isAllowed(name: String): Boolean

  fun setStorageHandler(scope: String, handler: StorageHandlerCallback): Unit

  fun hasPermission(name: String): Boolean

  fun resetState(): Unit

  fun setPermissionHandler(permissions: List<String>, handler: PermissionHandlerCallback): Unit

  fun setThemeHandler(handler: ThemeHandlerCallback): Unit

  fun setRequestHandler(module: String, action: String, handler: RequestHandlerCallback): Unit

  fun setOptionHandler(module: String, name: String, handler: OptionHandlerCallback): Unit

  fun setToastHandler(name: String, handler: ToastHandlerCallback): Unit

  fun setUpdateHandler(scope: String, handler: VoidReplyHandler): Unit

  fun setLinkHandler(handler: LinkHandlerCallback): Unit

  fun setDialogHandler(handler: DialogHandlerCallback): Unit

  fun registerCallback(call: (Result<Unit>) -> Unit): Unit

  fun sendCallback(name: String, module: String, call: (Result<Unit>) -> Unit): Unit

  fun setAuthListener(handler: AuthListenerCallback): Unit

  fun setSettingsHandler(listener: String, capabilities: SettingsHandlerCallback): Unit

  fun setAnalyticsHandler(capabilities: AnalyticsHandlerCallback): Unit

  fun setNotificationHandler(name: NotificationHandlerCallback): Unit

  fun setAccountHandler(name: String, handler: AccountHandlerCallback): Unit

  fun setCrashHandler(name: CrashHandlerCallback): Unit

  fun setScanHandler(name: ScanHandlerCallback): Unit

  fun setGalleryHandler(name: GalleryHandlerCallback): Unit

  fun setFileHandler(payload: String, handler: FileHandlerCallback): Unit

  fun setMediaHandler(name: MediaHandlerCallback): Unit

  fun setVideoHandler(name: VideoHandlerCallback): Unit

  fun setPdfHandler(handler: VoidReplyTwo): Unit

  fun setWebViewHandler(name: WebViewHandlerCallback): Unit

  fun setPushHandler(name: String, handler: PushHandlerCallback): Unit

  fun setLocationHandler(handler: LocationHandlerCallback): Unit

  /**
   * options may be null, so operations can be passed without any callback.
   */
  fun setBatchHandler(operations: List<Any?>, options: BatchHandlerCallback?): Unit

  fun setCallHandler(name: CallHandlerCallback): Unit

  fun setCameraHandler(name: CameraHandlerCallback): Unit

  fun setClipboardHandler(handler: VoidReplyFive): Unit

  fun setShareHandler(name: ShareHandlerCallback): Unit

  fun setBrowserHandler(handler: BrowserHandlerCallback): Unit

  fun setLogHandler(invoke: VoidReplyFour): Unit

  fun observeLogin(type: String, call: (Result<Unit>) -> Unit): Unit

  fun observeNavigation(type: String, route: String, call: (Result<Unit>) -> Unit): Unit

  /**
   * id may be null, and data is an untyped list.
   */
  fun submitForm(id: kotlin.Long?, data: List<Any?>, call: SubmitFormCallback): Unit

  fun observeUpdates(type: String, call: (Result<Unit>) -> Unit): Unit

  fun observeState(type: String, call: (Result<Unit>) -> Unit): Unit

  fun setSessionHandler(name: SessionHandlerCallback): Unit

  fun setValueHandler(key: String, value: String, handler: ValueHandlerCallback): Unit

  fun setResultHandler(handler: ResultHandlerCallback): Unit

  companion object {
    /**
     * Created lazily on first access. It is separate from the codecs of the other interfaces.
     */
    val codec: si.g_2<Any?> by lazy { si.p_2() }
  }
}
