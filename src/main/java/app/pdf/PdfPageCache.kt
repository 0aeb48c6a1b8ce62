/*
 * Keeps open PdfRenderer pages in the pool's item map under random UUID keys. open registers a
 * page and returns its entry, and close shuts the page by id.
 */
package app.pdf

import android.annotation.TargetApi
import android.graphics.pdf.PdfRenderer

import pool.ObjectPool

import java.util.UUID


@TargetApi(21)
class PdfPageCache : ObjectPool(2) {
    fun open(source: String, page: PdfRenderer.Page): PageEntry {
        val key = UUID.randomUUID().toString()
        val cacheEntry = PageEntry(key, source, page)
        (items as MutableMap<Any?, Any?>)[key] = cacheEntry
        return cacheEntry
    }

    fun close(uuid: String) {
        val cacheEntry = lookup(uuid) as PageEntry
        // The page is closed before its entry is removed, so if close throws, the entry stays
        // registered.
        cacheEntry.page.close()
        (items as MutableMap<Any?, Any?>).remove(uuid)
    }
}
