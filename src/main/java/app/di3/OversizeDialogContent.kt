/*
 * Lays out the oversize notice: a title with the oversize message, then a button container holding
 * only the OK button from OkButtonContent.
 */
package app.di3

import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import app.dialogs.actionSheetContainer
import app.dialogs.heading
import androidx.compose.foundation.layout.ColumnScope as ScreenNavigator
import ru.lordavel.lanrovex.R

class OversizeDialogContent(private val fragment: OversizeDialogFragment) {

    @Composable
    operator fun invoke(scope: ScreenNavigator) {
        heading(stringResource(R.string.consultation_file_oversize))
        actionSheetContainer {
            OkButtonContent(fragment).invoke(this)
        }
    }
}
