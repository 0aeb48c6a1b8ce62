/*
 * Combines the stored choice with optional host overrides each time current() runs; every other
 * accessor returns current().
 */
package endpoint

import android.content.Context
import android.content.SharedPreferences

/**
 * Picks the endpoint the app talks to. The choice is the EndpointType ordinal stored under
 * "endpoint" (EndpointChangeFragment writes it); without one, production is used. The string
 * settings "api_url" and "file_url" in the same preferences point the app at another server (a
 * local stand-in); they replace the chosen endpoint's hosts.
 */
class EndpointManager(context: Context, val endpoints: Endpoints) {

    val preferences: SharedPreferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)

    /** Read on every call, so a switch takes effect for everything built afterwards. */
    fun current(): Endpoint {
        // A stored value outside 0..3, including a negative one, falls back to the first endpoint.
        val chosen = endpoints.all.getOrElse(preferences.getInt(KEY_ENDPOINT, 0)) { endpoints.first }
        // The system property lanrovex.api takes precedence over the stored api_url; with neither
        // set, the chosen endpoint is returned unchanged.
        val api = System.getProperty("lanrovex.api") ?: preferences.getString(KEY_API_URL, null) ?: return chosen
        // Only the hosts change, so id, name and type still follow the stored choice; with api_url
        // set and no file_url, both hosts take the api_url value.
        return chosen.copy(api = api, files = preferences.getString(KEY_FILE_URL, null) ?: api)
    }

    // The names the callers use for the current endpoint.
    fun currentHosts(): Endpoint = current()
    fun currentEndpoint(): Endpoint = current()
    fun activeEndpoint(): Endpoint = current()
    fun getEndpoint(): Endpoint = current()
    fun get(): Endpoint = current()
    val value: Endpoint get() = current()

    companion object {
        const val PREFS_NAME = "endpoint_prefs"
        const val KEY_ENDPOINT = "endpoint"
        const val KEY_API_URL = "api_url"
        const val KEY_FILE_URL = "file_url"
    }
}
