/*
 * Reads column 0 of the Cursor inside a Result as whole seconds. On the plugin's main scope it
 * passes either the Result's failure or the time in milliseconds to the callback.
 */
package xfile

import android.database.Cursor
import kotlinx.coroutines.launch

class CursorLastModifiedHandler(
    val plugin: XFilePlugin,
    val callback: (Result<Long>) -> Unit,
) : (Any?) -> Unit {

    override fun invoke(result: Any?) {
        val wrapper = result as Result<*>
        val params = wrapper.getOrNull() as Cursor?
        val seconds = params?.getInt(0)

        plugin.mainScope.launch {
            if (seconds == null) {
                val error = wrapper.exceptionOrNull()!!
                callback(Result.failure(error))
            } else {
                // The Long factor makes the product a Long, so large second counts cannot overflow
                // Int. For example, 90 becomes 90000.
                val millis = seconds * 1000L
                callback(Result.success(millis))
            }
        }
    }
}
