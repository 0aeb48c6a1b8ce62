/*
 * Declares getting and setting a nullable access token, with a codec built lazily on first access.
 */
package app.flutter.bridge

import io.flutter.plugin.common.MessageCodec
import io.flutter.plugin.common.StandardMessageCodec

interface TokenStore {

    fun getAccessToken(): String?

    fun setAccessToken(token: String?)

    companion object {

        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }

}
