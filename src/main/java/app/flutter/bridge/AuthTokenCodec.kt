/*
 * Extends the standard codec so AuthTokenData crosses the channel as a tagged list. Writing emits
 * type byte 128 followed by a list of token, refresh token and local flag, and reading rebuilds
 * the object from that list.
 */
package app.flutter.bridge

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object AuthTokenCodec : StandardMessageCodec() {
    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        // The byte 128 reads back as the signed Byte -128. If the payload is not a list, the
        // result is null rather than an exception.
        if (type == (-128).toByte()) return (readValue(buffer) as? List<*>)?.let { values ->
            AuthTokenData(
                token = values[0] as String,
                refreshToken = values[1] as String,
                isLocal = values[2] as Boolean,
            )
        } else return super.readValueOfType(type, buffer)
    }

    override fun writeValue(target: ByteArrayOutputStream, value: Any?) {
        if (value is AuthTokenData) {
            target.write(128)
            writeValue(target, listOf(value.token, value.refreshToken, value.isLocal))
        } else super.writeValue(target, value)
    }
}
