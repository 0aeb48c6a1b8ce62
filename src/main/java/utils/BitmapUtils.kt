package utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import java.io.File
import java.net.URL
import java.security.MessageDigest

/**
 * The file cache of images loaded from URLs (PSImageView): a file per URL in the app's private
 * "cachedfiles" folder.
 */
object BitmapUtils {

    private const val CACHE_DIR = "cachedfiles"

    /** The cache file name of [url]: the MD5 of the URL in hex. */
    @JvmStatic
    fun getCacheFileName(url: String): String =
        MessageDigest.getInstance("MD5").digest(url.toByteArray()).joinToString("") { "%02x".format(it) }

    /** The cached image [filename], or null when there is none or [cacheMode] 0 turns the cache off. */
    @JvmStatic
    fun loadCachedBitmap(context: Context, filename: String, cacheMode: Int): Bitmap? {
        if (cacheMode == 0) return null
        val file = File(context.getDir(CACHE_DIR, Context.MODE_PRIVATE), filename)
        return if (file.exists()) BitmapFactory.decodeFile(file.absolutePath) else null
    }

    /** Downloads and decodes [url]; null when that fails. */
    @JvmStatic
    fun loadBitmapFromUrl(url: String): Bitmap? =
        runCatching { URL(url).openStream().use { BitmapFactory.decodeStream(it) } }.getOrNull()

    @JvmStatic
    fun saveToCache(context: Context, bitmap: Bitmap, filename: String) {
        File(context.getDir(CACHE_DIR, Context.MODE_PRIVATE), filename).outputStream().use {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
        }
    }
}
