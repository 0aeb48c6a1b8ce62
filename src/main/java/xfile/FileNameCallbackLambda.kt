/*
 * Reports a file name to a callback as success, or reports the paired Result's failure when the
 * name is null.
 */
package xfile

class FileNameCallbackLambda(
    val fileName: String?,
    val callback: (Result<String>) -> Unit,
    val result: Result<*>
) {
    fun run() {
        if (fileName == null) {
            val error = result.exceptionOrNull()!!
            callback(Result.failure(error))
        } else {
            callback(Result.success(fileName))
        }
    }
}
