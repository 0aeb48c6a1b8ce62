/*
 * Sends bytes to the Flutter side as a saved copy of file id and ignores the reply.
 */
package xfile

class XFileWriteCoroutine(
    private val plugin: XFilePlugin,
    private val id: Long,
    private val bytes: ByteArray
) {
    operator fun invoke() {
        plugin.xFileFlutter.saveCopy(id, bytes, {})
    }
}
