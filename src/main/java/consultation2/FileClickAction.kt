/*
 * Binds one file to a click callback as a no-argument function that calls it with that file.
 */
package consultation2

import ru.lordavel.lanrovex.data.network.FileResponse

class FileClickAction(
    private val onFileClick: (FileResponse) -> Unit,
    private val file: FileResponse
) : Function0<Unit> {
    override fun invoke() {
        onFileClick.invoke(file)
    }
}
