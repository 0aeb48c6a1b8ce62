/*
 * The host is read on each call and any trailing slash on it is dropped, so a.pdf and /a.pdf both
 * give host/a.pdf.
 */
package helpers

import endpoint.EndpointManager

/** Turns a server path (a document's file name) into a URL on the current file server. */
class UrlHelper(private val endpointManager: EndpointManager) {

    fun buildUrl(path: String): String {
        val base = endpointManager.currentHosts().files.trimEnd('/')
        return if (path.startsWith("/")) base + path else "$base/$path"
    }
}
