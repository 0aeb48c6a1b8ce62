/*
 * Reads column 0 of the Cursor inside a Result as a string. On the plugin's main scope it reports
 * that string or a failure to the callback.
 */
package xfile

import android.database.Cursor
import kotlinx.coroutines.launch

class CursorStringHandler(
    val plugin: XFilePlugin,
    val callback: (Result<String>) -> Unit,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val wrapper = result as Result<*>
        val params = wrapper.getOrNull() as Cursor?
        val mimeType = params?.getString(0)

        plugin.mainScope.launch {
            if (mimeType == null) {
                // A successful Result whose string comes back null still fails, with an
                // IllegalStateException in place of the missing error.
                val error = wrapper.exceptionOrNull() ?: IllegalStateException("MIME type is null")
                callback(Result.failure(error))
            } else {
                callback(Result.success(mimeType))
            }
        }
    }
}
