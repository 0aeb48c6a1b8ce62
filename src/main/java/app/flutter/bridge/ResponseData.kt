/*
 * Bundles a response's status, reason, length, headers and body with its request.
 */
package app.flutter.bridge

data class ApiPigeonResponseData2(
    val request: ApiPigeonRequestData2,
    val statusCode: Long,
    val reasonPhrase: String?,
    val contentLength: Long?,
    val headers: Map<String?, String?>,
    val bodyBytes: ByteArray,
)
