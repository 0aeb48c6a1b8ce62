/*
 * Sends bytes to the Flutter side via saveCopy for file id, then requests its release, ignoring
 * both replies.
 */
package xfile

class XFileWriteAndReleaseCoroutine(
    private val plugin: XFilePlugin,
    private val id: Long,
    private val bytes: ByteArray
) {
    operator fun invoke() {
        plugin.xFileFlutter.saveCopy(id, bytes, {})
        plugin.xFileFlutter.release(id, {})
    }
}
