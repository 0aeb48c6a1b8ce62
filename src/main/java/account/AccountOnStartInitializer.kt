package account

import app.model4.Profile

/**
 * AccountViewModel.onStart's action on each active-profile emission (was the decompiled suspend
 * lambda AccountViewModel$onStart$1). The profile itself is ignored.
 */
internal fun AccountViewModel.onStartInitialize(@Suppress("UNUSED_PARAMETER") profile: Profile?) {
    restartEcgSessionCheck()
}
