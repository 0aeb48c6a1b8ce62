/*
 * Declares the host methods Flutter can call; sendRequest returns nothing and reports its outcome
 * through the ResultResumer callback.
 */
package app.flutter.bridge

interface HostApi {
  fun registerCallbacks(expectedSpeed: ApiPigeonRequestData2, type: SuspendResultResumer)

  fun getConfig(): Map<String, String>

  fun setListener(listener: ProfileResultResumer)

  fun sendRequest(
    requestId: String,
    method: String,
    headers: Map<String, String>,
    bodyBytes: ByteArray?,
    channelInput: Map<String, String>,
    chunks: Map<String, String>,
    url: String,
    timeoutMs: List<Long>,
    callback: ResultResumer
  )

  companion object {
    // Evaluated on first access, then cached.
    val defaultApi by lazy {
      GtmMessageCodec
    }
  }

}
