/*
 * The entry point for the result screen. It wraps ResultContent in the app theme and a window
 * insets provider, and ResultContent's inset padding reads from that provider.
 */
package lanvoto.result

import androidx.compose.runtime.Composable
import app.model4.LanvotoData
import ui.theme.ThemedContainer
import com.google.accompanist.insets.ProvideWindowInsets

object ResultScreen {
    @Composable
    fun show(
        onBackClick: () -> Unit,
        onCloseClick: () -> Unit,
        results: List<LanvotoData>
    ) {
        ThemedContainer {
            ProvideWindowInsets {
                ResultContent(onBackClick, onCloseClick, results)
            }
        }
    }
}
