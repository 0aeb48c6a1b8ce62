/*
 * Declares the host side's router operations together with a lazily created StandardMessageCodec;
 * nothing here registers channels. Only isAllowed, hasPermission and resetState complete without a
 * callback, and the first two return a Boolean directly. Every other member reports completion
 * through a Result callback, which is Result<Unit> everywhere except submitForm's Result<Long?>.
 */
package app.flutter.bridge

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

@kotlin.Suppress("UNCHECKED_CAST", "ArrayInDataClass")
interface RouterHostApi {
  /**
   * name, args and options are all nullable, so an implementation has to accept null in each of
   * the three.
   */
  fun applyRoute(
    name: String?,
    args: List<Any?>?,
    options: ((Result<Unit>) -> Unit)?,
  ): Unit

  /**
   * Unlike applyRoute, name is required here and args is a single nullable String rather than a
   * list.
   */
  fun replaceRoute(
    name: String,
    args: String?,
    options: ((Result<Unit>) -> Unit)?,
  ): Unit

  /**
   * Answers synchronously, so an implementation cannot wait on asynchronous work before returning.
   */
  fun isAllowed(name: String): Boolean

  fun setStorageHandler(scope: String, handler: (Result<Unit>) -> Unit): Unit

  fun hasPermission(name: String): Boolean

  /**
   * Takes no callback and returns Unit, so any failure reaches the caller only as a thrown
   * exception.
   */
  fun resetState(): Unit

  fun setPermissionHandler(permissions: List<String>, handler: (Result<Unit>) -> Unit): Unit

  fun setThemeHandler(handler: (Result<Unit>) -> Unit): Unit

  fun setRequestHandler(module: String, action: String, handler: (Result<Unit>) -> Unit): Unit

  fun setOptionHandler(module: String, name: String, handler: (Result<Unit>) -> Unit): Unit

  fun setToastHandler(name: String, handler: (Result<Unit>) -> Unit): Unit

  fun setUpdateHandler(scope: String, handler: (Result<Unit>) -> Unit): Unit

  fun setLinkHandler(handler: (Result<Unit>) -> Unit): Unit

  fun setDialogHandler(handler: (Result<Unit>) -> Unit): Unit

  fun registerCallback(call: (Result<Unit>) -> Unit): Unit

  fun sendCallback(name: String, module: String, call: (Result<Unit>) -> Unit): Unit

  fun setAuthListener(handler: (Result<Unit>) -> Unit): Unit

  fun setSettingsHandler(listener: String, capabilities: (Result<Unit>) -> Unit): Unit

  fun setAnalyticsHandler(capabilities: (Result<Unit>) -> Unit): Unit

  fun setNotificationHandler(name: (Result<Unit>) -> Unit): Unit

  fun setAccountHandler(name: String, handler: (Result<Unit>) -> Unit): Unit

  fun setCrashHandler(name: (Result<Unit>) -> Unit): Unit

  fun setScanHandler(name: (Result<Unit>) -> Unit): Unit

  fun setGalleryHandler(name: (Result<Unit>) -> Unit): Unit

  fun setFileHandler(payload: String, handler: (Result<Unit>) -> Unit): Unit

  fun setMediaHandler(name: (Result<Unit>) -> Unit): Unit

  fun setVideoHandler(name: (Result<Unit>) -> Unit): Unit

  fun setPdfHandler(handler: (Result<Unit>) -> Unit): Unit

  fun setWebViewHandler(name: (Result<Unit>) -> Unit): Unit

  fun setPushHandler(name: String, handler: (Result<Unit>) -> Unit): Unit

  fun setLocationHandler(handler: (Result<Unit>) -> Unit): Unit

  /**
   * operations is a required list with untyped elements, and options may be null, as in
   * applyRoute.
   */
  fun setBatchHandler(operations: List<Any?>, options: ((Result<Unit>) -> Unit)?): Unit

  fun setCallHandler(name: (Result<Unit>) -> Unit): Unit

  fun setCameraHandler(name: (Result<Unit>) -> Unit): Unit

  fun setClipboardHandler(handler: (Result<Unit>) -> Unit): Unit

  fun setShareHandler(name: (Result<Unit>) -> Unit): Unit

  fun setBrowserHandler(handler: (Result<Unit>) -> Unit): Unit

  fun setLogHandler(invoke: (Result<Unit>) -> Unit): Unit

  fun observeLogin(type: String, call: (Result<Unit>) -> Unit): Unit

  fun observeNavigation(type: String, route: String, call: (Result<Unit>) -> Unit): Unit

  /**
   * The only member whose callback carries a value: a Long? result, which may itself be null even
   * on success.
   */
  fun submitForm(id: kotlin.Long?, data: List<Any?>?, call: (Result<Long?>) -> Unit): Unit

  fun observeUpdates(type: String, call: (Result<Unit>) -> Unit): Unit

  fun observeState(type: String, call: (Result<Unit>) -> Unit): Unit

  fun setSessionHandler(name: (Result<Unit>) -> Unit): Unit

  fun setValueHandler(key: String, value: String, handler: (Result<Unit>) -> Unit): Unit

  fun setResultHandler(handler: (Result<Unit>) -> Unit): Unit
  fun setProfileHandler(handler: (Result<Unit>) -> Unit): Unit

  companion object {
    /**
     * Built on first access and then reused by every read of RouterHostApi.codec.
     */
    val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
  }
}
