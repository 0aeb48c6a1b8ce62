package app.di3

import androidx.compose.runtime.Composable
import app.ble.MiscHelpers
import app.dialogs.actionSheetContainer
import app.dialogs.heading
import app.navigation.ScreenNavigator
import ru.lordavel.lanrovex.R

class OversizeDialogContent(private val fragment: OversizeDialogFragment) {

    @Composable
    operator fun invoke(scope: ScreenNavigator) {
        // Heading text, then a container holding only the OK button that dismisses this fragment.
        heading(MiscHelpers.stringResource(R.string.consultation_file_oversize))
        actionSheetContainer {
            OkButtonContent(fragment).invoke(this)
        }
    }
}
