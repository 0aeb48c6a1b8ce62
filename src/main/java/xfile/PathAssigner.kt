/*
 * Callback that ignores its result and stores file.path into the shared reference, on success and
 * on failure alike.
 */
package xfile

import java.io.File

import kotlin.jvm.internal.Ref

class PathAssigner(
    private val pathRef: Ref.ObjectRef<String>,
    private val file: File,
) : (Result<Unit>) -> Unit {
    override fun invoke(result: Result<Unit>) {
        result.getOrNull()
        pathRef.element = file.path
    }
}
