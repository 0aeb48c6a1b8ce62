/*
 * MD5 digests are 16 bytes, so the result is always 32 hex characters.
 */
package hashing

import okio.ByteString.Companion.encodeUtf8

/**
 * The MD5 of a string's UTF-8 bytes as lowercase hex; the file server's save route takes it as
 * the type segment.
 */
object Hasher {
    fun hash(value: String): String = value.encodeUtf8().md5().hex()
}
