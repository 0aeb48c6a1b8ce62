/*
 * Extends StandardMessageCodec with one custom tag, 128, for XFilePigeonData. writeValue sends the
 * object as a four-item list of path, name, MIME type and size, and readValueOfType rebuilds it
 * from that list. Every other tag or value falls through to the standard codec.
 */
package xfile

import io.flutter.plugin.common.StandardMessageCodec
import java.io.ByteArrayOutputStream
import java.nio.ByteBuffer

object PmpMessageCodec : StandardMessageCodec() {

    override fun readValueOfType(type: Byte, buffer: ByteBuffer): Any? {
        return when (type) {
            128.toByte() -> {
                // A tagged payload that is not a list decodes to null rather than throwing.
                val list = readValue(buffer) as? List<Any?>
                list?.let {
                    val path = it[0] as String
                    val name = it[1] as String
                    val mimeType = it[2] as String?
                    val rawSize = it[3]
                    // the size may arrive as an Int when it is small enough
                    val size = if (rawSize is Int) rawSize.toLong() else rawSize as Long?
                    XFilePigeonData(path, name, mimeType, size)
                }
            }
            else -> super.readValueOfType(type, buffer)
        }
    }

    override fun writeValue(stream: ByteArrayOutputStream, value: Any?) {
        if (value is XFilePigeonData) {
            stream.write(128)
            // The list order here must match the indexes 0 to 3 read back in readValueOfType.
            writeValue(stream, listOf(value.path, value.name, value.mimeType, value.size))
        } else {
            super.writeValue(stream, value)
        }
    }
}
