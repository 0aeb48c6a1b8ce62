package app.flutter.bridge

import si.MessageCodec
import si.StandardMessageCodec

interface TokenStore {

    fun getAccessToken(): String?

    fun setAccessToken(token: String?)

    companion object {

        // A single codec, created lazily on first access and then shared.
        val codec: MessageCodec<Any?> by lazy { StandardMessageCodec() }
    }

}
