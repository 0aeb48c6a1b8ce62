/*
 * Reads column 0 of the Cursor inside a Result as a Long. On the plugin's main scope it then hands
 * the callback either that value or the Result's failure.
 */
package xfile

import android.database.Cursor
import kotlinx.coroutines.launch

class CursorLongHandler(
    val plugin: XFilePlugin,
    val callback: (Result<Long>) -> Unit,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val wrapper = result as Result<*>
        val params = wrapper.getOrNull() as Cursor?
        val length = params?.getLong(0)

        // The cursor is read before launching, so only the callback runs inside the coroutine.
        plugin.mainScope.launch {
            if (length == null) {
                val error = wrapper.exceptionOrNull()!!
                callback(Result.failure(error))
            } else {
                callback(Result.success(length))
            }
        }
    }
}
