/*
 * Asks the Flutter side to release the file with this id and ignores the reply.
 */
package xfile

class XFileReleaseCoroutine(
    private val plugin: XFilePlugin,
    private val id: Long,
) {
    operator fun invoke() {
        plugin.xFileFlutter.release(id, {})
    }
}
