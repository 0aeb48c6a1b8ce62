/*
 * Passes each file-list Result unchanged to the wrapped callback, with no handling of its own.
 */
package app.flutter.bridge

import xfile.XFilePigeonData

class ResultForwarder(
    private val callback: (Result<List<XFilePigeonData>>) -> Unit,
) : (Result<List<XFilePigeonData>>) -> Unit {
    override fun invoke(result: Result<List<XFilePigeonData>>) {
        callback.invoke(result)
    }
}
