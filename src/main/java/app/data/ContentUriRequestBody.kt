/*
 * Uploads the data behind a URI by opening a fresh stream from the resolver on each writeTo call,
 * with a caller-supplied length and a type looked up from the resolver.
 */
package app.data

import android.content.ContentResolver
import android.net.Uri
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody
import okio.BufferedSink
import okio.source
import java.io.IOException

/**
 * Request body that streams the content behind a content URI.
 */
class ContentUriRequestBody(
    private val resolver: ContentResolver,
    private val uri: Uri,
    private val length: Long
) : RequestBody() {
    override fun writeTo(sink: BufferedSink) {
        when (val input = resolver.openInputStream(uri)) {
            // A provider that returns no stream fails the upload with an IOException instead of
            // sending an empty body.
            null -> throw IOException("Couldn't open content URI for reading")
            else -> input.source().use { source -> sink.writeAll(source) }
        }
    }

    override fun contentLength(): Long {
        return length
    }

    override fun contentType(): MediaType? {
        // Null when the resolver knows no type or the type string doesn't parse.
        return resolver.getType(uri)?.toMediaTypeOrNull()
    }
}
