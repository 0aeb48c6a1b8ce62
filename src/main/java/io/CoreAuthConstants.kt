/*
 * Each method returns a fixed string, so renaming one loses access to values already stored under
 * the old key.
 */
package io

/**
 * The preference keys AuthStorage keeps the session under.
 */
class CoreAuthConstants {
    fun accessTokenKey() = "access_token"
    fun refreshTokenKey() = "refresh_token"
    fun sentPushTokenKey() = "sent_push_token"
    fun localAuthKey() = "local_auth"
}
