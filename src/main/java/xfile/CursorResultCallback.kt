/*
 * Reads column 0 of the cursor's current row as a file name on the calling thread, then hands it
 * to the callback inside plugin.mainScope. A failed or null cursor result still gives
 * success(null).
 */
package xfile

import android.database.Cursor

import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class CursorResultCallback(
    private val plugin: XFilePlugin,
    private val callback: (Result<String?>) -> Unit
) : (Result<Cursor?>) -> Unit {
    override fun invoke(result: Result<Cursor?>) {
        val cursorResult = result.getOrNull()
        val fileName = cursorResult?.getString(0)
        plugin.mainScope.launch {
            withContext(plugin.mainScope.coroutineContext) {
                callback(Result.success(fileName))
            }
        }
    }
}
