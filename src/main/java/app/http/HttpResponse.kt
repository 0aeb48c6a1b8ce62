/*
 * Carries an HTTP reply's status code and its string key-value data as read-only properties.
 */
package app.http

class HttpResponse(
    message: String?,
    val code: Int,
    timestamp: Int,
    from: String,
    session: String?,
    val data: Map<String, String>,
    rawData: ByteArray?,
)
