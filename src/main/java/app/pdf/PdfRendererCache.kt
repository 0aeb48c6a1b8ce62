/*
 * Registers a descriptor and renderer pair under a fresh UUID string, and later closes both
 * through that id. The id passed to close must come from open, since the stored item is cast to
 * RendererEntry.
 */
package app.pdf

import android.annotation.TargetApi
import android.graphics.pdf.PdfRenderer
import android.os.ParcelFileDescriptor

import pool.ObjectPool

import java.io.IOException
import java.util.UUID



// Keeps opened [PdfRenderer]s together with their file descriptors under random ids.
@TargetApi(21)
class PdfRendererCache : ObjectPool(2) {

    fun open(t: Pair<ParcelFileDescriptor, PdfRenderer>): RendererEntry {
        // A random UUID gives each open its own key, even when the same renderer is registered
        // twice.
        val key = UUID.randomUUID().toString()
        val fileDescriptor = t.first
        val renderer = t.second
        val renderSource = RendererEntry(key, renderer, fileDescriptor)
        (items as MutableMap<Any?, Any?>)[key] = renderSource
        return renderSource
    }

    @Throws(IOException::class)
    fun close(uuid: String) {
        val rendererCacheEntry = lookup(uuid) as RendererEntry
        // The renderer closes before its descriptor, and removal only happens after both succeed,
        // so an IOException leaves the entry in the map.
        rendererCacheEntry.renderer.close()
        rendererCacheEntry.fileDescriptor.close()
        (items as MutableMap<Any?, Any?>).remove(uuid)
    }
}
