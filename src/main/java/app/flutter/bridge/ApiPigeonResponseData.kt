package app.flutter.bridge

/** A response to a request Flutter had the app send: field order mirrors the codec's tag 130 list. */
class ApiPigeonResponseData(
    val method: String,
    val uri: String,
    val data: ByteArray,
    val statusCode: Long,
    val reasonPhrase: String?,
    val headers: Map<String?, String?>,
)
