/*
 * Callable that returns the given BottomSheetBackstack to its root entry.
 */
package dornevan

import app.navigation.BottomSheetBackstack

internal class JumpToRootRef(private val receiver: BottomSheetBackstack): () -> Unit {
	override fun invoke() {
		receiver.jumpToRoot()
	}
}
