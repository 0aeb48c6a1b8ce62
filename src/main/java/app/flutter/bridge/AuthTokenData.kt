/*
 * Holds a token, a refresh token and a local flag, compared by value as a data class.
 */
package app.flutter.bridge

data class AuthTokenData(
    val token: String,
    val refreshToken: String,
    val isLocal: Boolean,
) {
    override fun toString(): String =
        "AuthPigeonTokenData(token=$token, refreshToken=$refreshToken, isLocal=$isLocal)"
}
