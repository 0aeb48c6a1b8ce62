package app.data

import android.content.ContentResolver
import android.net.Uri
import en.e0_2
import en.x_2
import tn.g_2
import java.io.IOException

/**
 * Request body that streams the content behind a content URI.
 */
class ContentUriRequestBody(
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val length: Long
) : e0_2() {
    /**
     * Every write opens a new stream on the URI. A null stream becomes an IOException.
     */
    override fun c(sink: g_2) {
        when (val input = resolver.openInputStream(uri)) {
            null -> throw IOException("Couldn't open content URI for reading")
            else -> db.a_2.y(input).use { source -> sink.a0(source) }
        }
    }

    /**
     * The length is taken as given and is not checked against the URI's content.
     */
    override fun a(): Long {
        return length
    }

    override fun b(): x_2? {
        return resolver.getType(uri)?.let { x_2.a_2.b(it) }
    }
}
