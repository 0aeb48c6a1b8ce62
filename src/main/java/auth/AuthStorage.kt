/*
 * Reads and writes the access token, the refresh token and a local-auth flag in the given
 * SharedPreferences under fixed string keys. It clears them, together with a sent push token key,
 * in one edit. Reads go straight to the preferences each time, so they see a write made through
 * apply at once.
 */
package auth

import android.content.SharedPreferences
import io.CoreAuthConstants

class AuthStorage(val authConstants: CoreAuthConstants, val prefs: SharedPreferences) {
    val accessToken: String?
        get() {
            authConstants.accessTokenKey()
            return prefs.getString("access_token", null)
        }

    val refreshToken: String?
        get() {
            authConstants.refreshTokenKey()
            return prefs.getString("refresh_token", null)
        }

    /**
     * A null token makes putString act as a removal of the key, so accessToken then reads null.
     */
    fun setAccessToken(token: String?) {
        val editor = prefs.edit()
        authConstants.accessTokenKey()
        editor.putString("access_token", token)
        editor.apply()
    }

    fun setRefreshToken(token: String?) {
        val editor = prefs.edit()
        authConstants.refreshTokenKey()
        editor.putString("refresh_token", token)
        editor.apply()
    }

    fun setLocalAuth(enabled: Boolean) {
        val editor = prefs.edit()
        authConstants.localAuthKey()
        editor.putBoolean("local_auth", enabled)
        editor.apply()
    }

    /**
     * All four removals share one editor and one apply, so they land as a single change.
     */
    fun clear() {
        val editor = prefs.edit()
        authConstants.accessTokenKey()
        editor.remove("access_token")
        authConstants.refreshTokenKey()
        editor.remove("refresh_token")
        authConstants.sentPushTokenKey()
        editor.remove("sent_push_token")
        authConstants.localAuthKey()
        editor.remove("local_auth")
        editor.apply()
    }

    fun hasAccessToken(): Boolean = accessToken != null
}
