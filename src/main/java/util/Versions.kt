/*
 * Decides from a status string whether an update has to happen before the app may start.
 */
package util

/**
 * True when the status of the server's min-version answer asks for an update before the app may
 * go on ("required", "forceUpdate", "update"...); any other status, or none, lets it start.
 */
fun needsUpdate(status: String?): Boolean {
    // Lowercasing and dropping every non-letter turns "Force_Update" into "forceupdate" and
    // "need-update" into "needupdate"; a null status returns false at once.
    val normalized = status?.lowercase()?.filter(Char::isLetter) ?: return false
    return "required" in normalized || "force" in normalized || normalized == "update" || normalized == "needupdate"
}
