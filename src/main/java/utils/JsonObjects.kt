package utils

import org.json.JSONObject

/** The string under [name], or null when the key is missing or holds null. */
fun JSONObject.optStringOrNull(name: String): String? =
    if (has(name) && !isNull(name)) optString(name) else null
