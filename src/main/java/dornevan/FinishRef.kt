/*
 * Writes the default data-sent string as the backstack result, then jumps the fragment's
 * repository back to its root.
 */
package dornevan

import ru.lordavel.lanrovex.R
import app.chat2.BackstackService

internal class FinishRef(private val receiver: GardarexIIOTFragment): () -> Unit {
	override fun invoke() {
		(receiver.screenState.value as BackstackService).result.value = receiver.getString(R.string.monitoring_data_sent_default_text)
		receiver.repository.jumpToRoot()
	}
}
