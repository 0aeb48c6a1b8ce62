/*
 * Renders one file row and shows it as loading while selected is true.
 */
package consultation2

import androidx.compose.runtime.Composable
import ru.lordavel.lanrovex.data.network.FileResponse

@Composable
fun FileItemContent(
    file: FileResponse,
    selected: Boolean,
    onFileClick: (FileResponse) -> Unit
) {
    FileItem(
        file = file,
        isLoading = selected,
        onFileClick = onFileClick
    )
}
