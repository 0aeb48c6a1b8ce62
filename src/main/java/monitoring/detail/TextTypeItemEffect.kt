/*
 * Suspending helper that pauses for 500 ms and then asks bringIntoViewRequester to bring its item
 * into view; null requests the item's full bounds.
 */
package monitoring.detail

import androidx.compose.foundation.ExperimentalFoundationApi
import androidx.compose.foundation.relocation.BringIntoViewRequester
import kotlinx.coroutines.delay

@OptIn(ExperimentalFoundationApi::class)
internal suspend fun TextTypeItemEffect(bringIntoViewRequester: BringIntoViewRequester, ) {
    delay(500L)
    bringIntoViewRequester.bringIntoView(null)
}
